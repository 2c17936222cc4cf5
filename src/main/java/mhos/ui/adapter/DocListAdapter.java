/*
 * Fills a list of YyghYyysVo entries and draws each one as a doctor row or a non-doctor row,
 * depending on isDoc. Doctor rows show the title and skill text. Non-doctor rows put the hospital
 * and department names in those same views. A constructor flag adds the department name in front
 * of the work line. getStateText and getStateColor turn the schedule state string into a label and
 * a colour. The avatar loads with a gender-based or department placeholder, and two divider views
 * are toggled by comparing each row with the one before it.
 */
package mhos.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import mhos.R;
import mhos.net.res.registered.YyghYyysVo;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.GenderAvatarUtil;

public class DocListAdapter extends BaseListAdapter<YyghYyysVo> {

    private Context context;
    private boolean showDeptName;

    /**
     * Defaults to leaving the department name out of the work line.
     */
    public DocListAdapter(Context context) {
        this(context, false);
    }

    public DocListAdapter(Context context, boolean showDeptName) {
        this.context = context;
        this.showDeptName = showDeptName;
    }

    @Override
    protected View getItemView(int i, View view, ViewGroup viewGroup) {

        DocViewHolder viewHolder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.hos_item_dept_docs_expert, null);
            viewHolder = new DocViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (DocViewHolder) view.getTag();
        }

        YyghYyysVo yyghYyysVo = list.get(i);

        viewHolder.nameView.setText(yyghYyysVo.docname);

        // A null or empty title becomes empty text, and an empty skill falls back to a fixed
        // placeholder label.
        String docJob = TextUtils.isEmpty(yyghYyysVo.docTitle) ? "" : yyghYyysVo.docTitle;
        String docGoods = TextUtils.isEmpty(yyghYyysVo.docSkill) ? "擅长：暂无" : yyghYyysVo.docSkill;

        boolean doc = yyghYyysVo.isDoc();

        // Non-doctor rows overwrite both values, so the fallbacks above only reach doctor rows.
        if (!doc) {
            docJob = yyghYyysVo.hosName;
            docGoods = yyghYyysVo.deptname;
        }

        // With showDeptName true the line reads department name, two spaces, then the job text.
        // For a non-doctor row that job text is the hospital name.
        if (showDeptName)
            viewHolder.workView.setText(yyghYyysVo.deptname + "  " + docJob);
        else
            viewHolder.workView.setText(docJob);

        viewHolder.goodsView.setText(docGoods);

        viewHolder.otherTextView.setText(getStateText(yyghYyysVo.schstate));
        viewHolder.otherTextView.setTextColor(getStateColor(yyghYyysVo.schstate));

        // Doctors get a placeholder chosen from ysxb and other rows get a fixed department image.
        // It is shown in place of the image at yszpwjm.
        int defaultDocHead = doc ? GenderAvatarUtil.getDocHeadResIdByGender(yyghYyysVo.ysxb) : R.mipmap.hos_dept;

        ImageLoader.loadWithPlaceholder(context, yyghYyysVo.yszpwjm, defaultDocHead, viewHolder.avatarView);

        // A non-doctor row that is first or follows a doctor row shows the first divider style.
        if (!doc && (i == 0 || list.get(i - 1).isDoc())) {
            viewHolder.line1View.setVisibility(View.VISIBLE);
            viewHolder.line2View.setVisibility(View.GONE);
        }

        // Divider style depends on whether the previous row is a regular (non-doctor) entry
        boolean lastNotDoc = i > 0 && !list.get(i - 1).isDoc();

        // With the block above, every case sets both dividers: a doctor row that is first or
        // follows a doctor shows line2, a doctor after a non-doctor shows line1, and a non-doctor
        // after a non-doctor shows line2. Setting both views matters because the row view may be
        // recycled.
        if (lastNotDoc && !doc) {
            viewHolder.line1View.setVisibility(View.GONE);
            viewHolder.line2View.setVisibility(View.VISIBLE);
        }

        if (lastNotDoc && doc) {
            viewHolder.line1View.setVisibility(View.VISIBLE);
            viewHolder.line2View.setVisibility(View.GONE);
        }

        if (!lastNotDoc && doc) {
            viewHolder.line1View.setVisibility(View.GONE);
            viewHolder.line2View.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Only the code "2" gives the grey 0xFF999999. Every other value, null included, gives
     * 0xFF0893FF.
     */
    public int getStateColor(String schstate) {

        boolean full = "2".equals(schstate);

        if (full)
            return 0xFF999999;

        if (!full)
            return 0xFF0893FF;

        return 0xFFFF0000;
    }

    /**
     * Each step replaces the result only when its code matches, so the last match wins. For
     * example "3" passes the first two checks unchanged and then becomes 即将. Null, or any code
     * outside "0" to "4", gives empty text.
     */
    public String getStateText(String schstate) {

        String schstateText = "0".equals(schstate) ? "无" : "";
        schstateText = "1".equals(schstate) ? "停诊" : schstateText;
        schstateText = "2".equals(schstate) ? "已满" : schstateText;
        schstateText = "3".equals(schstate) ? "即将" : schstateText;
        schstateText = "4".equals(schstate) ? "预约" : schstateText;

        return schstateText;
    }

    class DocViewHolder {

        View line1View;
        View line2View;
        ImageView avatarView;
        TextView nameView;
        TextView otherTextView;
        TextView workView;
        TextView goodsView;

        DocViewHolder(View view) {
            line1View = view.findViewById(R.id.line_1_view);
            line2View = view.findViewById(R.id.line_2_view);
            avatarView = (ImageView) view.findViewById(R.id.user_iv);
            otherTextView = (TextView) view.findViewById(R.id.user_other_tv);
            nameView = (TextView) view.findViewById(R.id.name_tv);
            workView = (TextView) view.findViewById(R.id.user_work_tv);
            goodsView = (TextView) view.findViewById(R.id.user_goods_tv);
        }
    }
}
