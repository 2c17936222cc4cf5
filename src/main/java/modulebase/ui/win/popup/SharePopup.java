package modulebase.ui.win.popup;

import android.app.Activity;
import android.view.View;

import mbase.R;

/**
 * 分享渠道：callback(101, 1微信好友/2朋友圈)
 */
public class SharePopup extends BasePopup {

    public SharePopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.mbase_popup_share);
        findContentView(R.id.share_friend_tv).setOnClickListener(this);
        findContentView(R.id.share_moments_tv).setOnClickListener(this);
        findContentView(R.id.popup_cancel_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (callback == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.share_friend_tv) {
            callback.onPopupBack(101, 1, null);
        } else if (id == R.id.share_moments_tv) {
            callback.onPopupBack(101, 2, null);
        }
    }
}
