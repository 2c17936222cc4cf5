package modulebase.ui.win.popup;

import android.app.Activity;
import android.view.View;

import mbase.R;

/**
 * 性别选择
 */
public class GenderPopup extends BasePopup {
    private OnGenderSelectedListener listener;

    public GenderPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.mbase_popup_gender);
        findContentView(R.id.gender_man_tv).setOnClickListener(this);
        findContentView(R.id.gender_woman_tv).setOnClickListener(this);
        findContentView(R.id.popup_cancel_tv).setOnClickListener(this);
    }

    public void setOnGenderSelectedListener(OnGenderSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        int id = v.getId();
        if (id == R.id.gender_man_tv) {
            listener.onGenderSelected("男");
        } else if (id == R.id.gender_woman_tv) {
            listener.onGenderSelected("女");
        }
    }

    public interface OnGenderSelectedListener {
        void onGenderSelected(String gender);
    }
}
