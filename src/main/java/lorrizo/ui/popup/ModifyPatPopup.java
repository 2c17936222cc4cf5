/*
 * Pop-up for choosing a patient's relationship. Every click closes it first. A relationship row
 * then sends tag 100, a code from 1 to 7 and its label through the inherited callback. The cancel
 * view and the pop-up's background view close it without a callback.
 */
package lorrizo.ui.popup;

import android.app.Activity;
import android.view.View;

import com.app.R;

import modulebase.ui.win.popup.BasePopup;

//关系弹窗
public class ModifyPatPopup extends BasePopup implements View.OnClickListener {


    public ModifyPatPopup(Activity activity) {
        super(activity);
    }


    @Override
    protected void initLayout() {
        inflateContent(R.layout.mcard_popup_modify_pat);
        findContentView(R.id.oneself_tv).setOnClickListener(this);
        findContentView(R.id.parent_tv).setOnClickListener(this);
        findContentView(R.id.spouse_tv).setOnClickListener(this);
        findContentView(R.id.children_tv).setOnClickListener(this);
        findContentView(R.id.relative_tv).setOnClickListener(this);
        findContentView(R.id.friends_tv).setOnClickListener(this);
        findContentView(R.id.other_tv).setOnClickListener(this);
        findContentView(R.id.cancel_tv).setOnClickListener(this);
        // The root view is clickable too, so a tap outside the options closes the pop-up.
        findContentView(R.id.popup_modify_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Code 1 is 本人 (self), which the existing note leaves out.
        int relation = 0;//2.父母;3.配偶;4.子女;5.亲戚;6.朋友;7.其他;
        String relationStr = "";//2.父母;3.配偶;4.子女;5.亲戚;6.朋友;7.其他;

        // These are separate if blocks, but each view id matches only one, so one pair is set;
        // parent_tv gives 2 and "父母".
        if (v.getId() == R.id.oneself_tv) {
            relation = 1;
            relationStr = "本人";
        }
        if (v.getId() == R.id.parent_tv) {
            relation = 2;
            relationStr = "父母";
        }
        if (v.getId() == R.id.spouse_tv) {
            relation = 3;
            relationStr = "配偶";
        }
        if (v.getId() == R.id.children_tv) {
            relation = 4;
            relationStr = "子女";
        }
        if (v.getId() == R.id.relative_tv) {
            relation = 5;
            relationStr = "亲戚";
        }
        if (v.getId() == R.id.friends_tv) {
            relation = 6;
            relationStr = "朋友";
        }
        if (v.getId() == R.id.other_tv) {
            relation = 7;
            relationStr = "其他";
        }
        // Cancel and background taps return here, after the matches and before the callback, so
        // they send nothing.
        if (v.getId() == R.id.cancel_tv || v.getId() == R.id.popup_modify_view) {
            return;
        }
        // Tag 100 tells the shared callback that this result comes from the relationship pop-up.
        callback.onPopupBack(100, relation, relationStr);
    }
}
