/*
 * Shows a patient's queue entries, one CallInfo per row, with the doctor, department, the number
 * now being called, the patient's own number, how many are ahead, and a remind switch. A switch
 * change is passed to the RemindListener with the row position, and updateRemindNum then writes
 * the reminder number into that entry and refreshes the list. The ignoreCheck flag links
 * setSilentUpdate with every row's switch listener, so one switch change can be swallowed without
 * a callback. setRemindListener has to be called before a switch can be toggled, because the
 * listener is called without a null check.
 */
package mhos.ui.queue;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.other.SpannableUtil;
import com.list.library.adapter.list.BaseListAdapter;

import mhos.R;
import mhos.net.res.queues.CallInfo;

import modulebase.ui.view.switchs.SwitchCheckView;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ToastUtil;

/**
 * 患者排队信息
 */

public class PatientQueueAdapter extends BaseListAdapter<CallInfo> {

    /**
     * Set through setRemindListener and called directly from the switch handler, so it must be
     * non-null before any row is toggled.
     */
    private RemindListener listener;
    /**
     * Passed to ImageLoader as the context for loading the doctor avatars.
     */
    private Activity activity;
    /**
     * One flag shared by all rows: setSilentUpdate(false) sets it, and the next switch change that
     * reaches a row listener clears it.
     */
    private boolean ignoreCheck = false;//忽略下一次开关变化

    public PatientQueueAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param isHaveRemind 是否开启叫号提醒
     * @param remindNum    提醒叫号
     * @param position     列表位置
     */
    public void updateRemindNum(boolean isHaveRemind, String remindNum, int position) {
        // position must be a valid index into the current list. Turning the reminder off clears
        // remindnum to null, and the refresh rebinds every visible row.
        if (isHaveRemind) {
            list.get(position).remindnum = remindNum;
        } else {
            list.get(position).remindnum = null;
        }
        notifyDataSetChanged();
    }

    /**
     * 为false时 忽略下一次开关变化
     */
    public void setSilentUpdate(boolean isSilentUpdate) {
        // Only false sets the flag; true leaves a flag that is already set in place. The list is
        // rebound in either case.
        if (!isSilentUpdate) {
            ignoreCheck = true;
        }
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(final int position, View conver, ViewGroup parent) {
        PatientQueueAdapter.PatientQueueHolder holder;
        View view = conver;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_pat_queue, null);
            holder = new PatientQueueAdapter.PatientQueueHolder(view);
            view.setTag(holder);
        } else {
            holder = (PatientQueueAdapter.PatientQueueHolder) view.getTag();
        }
        final CallInfo info = list.get(position);

        ImageLoader.loadWithPlaceholder(activity, "", info.getDocPic(), holder.avatar);
        holder.doctorName.setText(info.getDocName());
        holder.deptName.setText(info.deptname);
        holder.presentText.setText(buildHtmlText("", info.newnumber));
        holder.timeText.setText(info.getTime());

        String number = TextUtils.isEmpty(info.docid) ? "" : "";
        holder.numberText.setText(number + info.ghnumber + "");
        holder.frontText.setText(SpannableUtil.buildColorText(new String[]{"", ""}, new String[]{info.beforenum, ""}));

        // 0 is the fallback value passed for a missing or non-numeric count, so such a row takes
        // the "already your turn" branch.
        int limit = MoneyUtil.parseInt(info.beforenum, 0);
        // For example, beforenum "3" gives limit 3 and shows the call layout, "1" shows the
        // waiting text, "0" the arrived text, and "-2" the passed text.
        if (limit <= 1) {//已到号、过号或前面仅剩一人
            String text = "";
            if (limit == 1) {
                text = "" + limit + "人,请耐心等待";
            }
            if (limit == 0) {
                text = "您已到号，请尽快就诊";
            }
            if (limit < 0) {
                text = "您已过号，请尽快就诊";
                holder.arriveText.setTextColor(Color.parseColor(""));
            }

            // The call and arrive layouts are switched together, so each row shows exactly one of
            // them.
            holder.callLayout.setVisibility(View.GONE);
            holder.arriveLayout.setVisibility(View.VISIBLE);
            holder.arriveText.setText(text);
        } else {
            holder.callLayout.setVisibility(View.VISIBLE);
            holder.arriveLayout.setVisibility(View.GONE);
        }

        // The label follows the same isHaveRemind() state that sets the switch below.
        if (!info.isHaveRemind()) {
            holder.warnText.setText("开启叫号提醒");
        } else {
            holder.warnText.setText(info.remindnum+"");
        }
        // Only the last row shows the spacer; with 5 rows, only position 4 matches.
        holder.spaceView.setVisibility(position + 1 == list.size() ? View.VISIBLE : View.GONE);
        // A recycled row still holds the listener of the row it showed before. It is kept only
        // while a silent update waits to swallow the change that setChecked makes.
        if (!ignoreCheck) holder.remindSwitch.setOnCheckedChangeListener(null);
        holder.remindSwitch.setChecked(info.isHaveRemind());

        // A new listener is set on each bind so that it captures this row's info and position,
        // which is why both are final.
        holder.remindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When the patient's own number is the one being called, the toggle is reverted
                // and the remind listener is not told.
                if (info.ghnumber.equals(info.newnumber)) {
                    ToastUtil.showToast("当前就是您的叫号，无法提醒");
                    buttonView.setChecked(!isChecked);
                } else if (ignoreCheck) {
                    ignoreCheck = false;
                } else {
                    // position is the index this row was bound with, which is the index
                    // updateRemindNum takes.
                    listener.onRemindChanged(isChecked, position);
                }
            }
        });
        return view;
    }

    /**
     * Builds a two-line block: number in doubly reduced text, then a line break and the second
     * argument. The caller passes newnumber as time.
     */
    private Spanned buildHtmlText(String number, String time) {
        String html = "<html><body>"
                + "<small><small>" + number + "</small></small>"
                + "<br/>" + time + "</body></html>";
        return Html.fromHtml(html);
    }

    /**
     * Caches one row's child views, found once when the row is inflated.
     */
    class PatientQueueHolder {

        ImageView avatar;
        TextView presentText;
        TextView doctorName;
        TextView deptName;
        TextView timeText;
        TextView numberText;
        TextView arriveText;
        FrameLayout arriveLayout;
        LinearLayout callLayout;
        TextView frontText;

        SwitchCheckView remindSwitch;
        TextView warnText;
        View spaceView;

        PatientQueueHolder(View view) {
            avatar = view.findViewById(R.id.doc_iv);
            presentText = view.findViewById(R.id.pat_number_present_tv);
            doctorName = view.findViewById(R.id.doc_name_tv);
            deptName = view.findViewById(R.id.doc_dept_tv);
            timeText = view.findViewById(R.id.pat_number_time_tv);
            numberText = view.findViewById(R.id.pat_number_tv);
            arriveText = view.findViewById(R.id.pat_number_arrive_tv);
            arriveLayout = view.findViewById(R.id.pat_number_arrive_fl);
            callLayout = view.findViewById(R.id.pat_number_call_ll);
            frontText = view.findViewById(R.id.pat_number_front_tv);

            remindSwitch = view.findViewById(R.id.pat_number_cb);
            warnText = view.findViewById(R.id.pat_number_warn_tv);
            spaceView = view.findViewById(R.id.space_view);
        }
    }

    /**
     * Receives the switch's new state and the row's list position when the user changes a
     * reminder.
     */
    public interface RemindListener {
        void onRemindChanged(boolean isChecked, int index);
    }

    public void setRemindListener(RemindListener listener) {
        this.listener = listener;
    }
}
