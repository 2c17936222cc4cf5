package modulebase.ui.win.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import mbase.R;

/**
 * 图片来源：callback 位置0本地照片，1拍照，2取消
 */
public class PhotoOptionPopup extends BasePopup {
    private TextView msgTv;

    public PhotoOptionPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.mbase_popup_photo);
        msgTv = (TextView) findContentView(R.id.photo_msg_tv);
        findContentView(R.id.photo_album_tv).setOnClickListener(this);
        findContentView(R.id.photo_camera_tv).setOnClickListener(this);
        findContentView(R.id.popup_cancel_tv).setOnClickListener(this);
    }

    /**
     * 选项上方的说明，空时不显示
     */
    public void setMessage(String message) {
        msgTv.setText(message);
        msgTv.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (callback == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.photo_album_tv) {
            callback.onPopupBack(0, 0, null);
        } else if (id == R.id.photo_camera_tv) {
            callback.onPopupBack(0, 1, null);
        } else {
            callback.onPopupBack(0, 2, null);
        }
    }
}
