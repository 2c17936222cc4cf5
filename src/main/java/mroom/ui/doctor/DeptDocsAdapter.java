/*
 * List adapter showing YyghYyysVo entries as rows. Each row takes one of two layouts depending on
 * isDoc: a doctor row shows name, specialty text and department plus title, and a department row
 * shows the department name with a fixed "普通号" type. Every row also shows the hospital name, a
 * schedule-state label from stateToText, a divider, and an avatar loaded through ImageLoader with
 * a placeholder resource chosen by row kind.
 */
package mroom.ui.doctor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.GenderAvatarUtil;

import mroom.net.res.registered.YyghYyysVo;
import mroom.R;

public class DeptDocsAdapter extends BaseListAdapter<YyghYyysVo> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        DocItemHolder holder;
        // Recycles rows by storing the holder in the view tag; a reused convertView must come from
        // this adapter's layout so the cast to DocItemHolder holds.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dept_docs_time, null);
            holder = new DocItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DocItemHolder) convertView.getTag();
        }
        YyghYyysVo docBean = list.get(position);

        // The row kind comes from isDoc, that is whether docid is non-empty. An empty introduction
        // is shown as "暂未填写" after the "擅长：" prefix.
        boolean isDocRes = docBean.isDoc();
        String docComment = docBean.docIntroduce;
        if (TextUtils.isEmpty(docComment)) {
            docComment = "暂未填写";
        }
        String docTitle = docBean.yszc;
        String deptName = docBean.deptname;


        if (isDocRes) {
            holder.nameTv.setText(docBean.docname);
            holder.goodsTv.setText("擅长：" + docComment);
            holder.goodsTv.setVisibility(View.VISIBLE);
            // For a doctor, the type line is deptname followed by three spaces and docTitle, or
            // docTitle alone when deptname is empty.
            if (!TextUtils.isEmpty(deptName)) {
                deptName += "   " + docBean.docTitle;
            }
            else {
                deptName = docBean.docTitle;
            }
            holder.typeTv.setText(deptName);
        }
        else {
            // Department rows hide the specialty line, because a recycled view may have left it
            // visible from a doctor row.
            holder.nameTv.setText(deptName);
            holder.typeTv.setText("普通号");
            holder.goodsTv.setVisibility(View.GONE);
        }
        // Writes the default hospital name into the bean itself, so the list data keeps that value
        // after binding.
        if (TextUtils.isEmpty(docBean.hosName)) docBean.hosName = "青禾诊疗中心";
        holder.hosTv.setText(docBean.hosName);
        String yydj = docBean.schstate;
        yydj=stateToText(yydj);

        // State "4" is drawn in the darker grey 0xff666666; all other states, including unknown
        // ones, use the lighter 0xffAAAAAA.
        if ("4".equals(docBean.schstate)) {
            holder.stateTv.setText(yydj);
            holder.stateTv.setTextColor(0xff666666);
        }
        else {
            holder.stateTv.setText(yydj);
            holder.stateTv.setTextColor(0xffAAAAAA);
        }
        int lineVisiable = View.VISIBLE;
        // The divider is hidden only on the last row.
        if (position == list.size() - 1) {
            lineVisiable = View.GONE;
        }
        holder.lineView.setVisibility(lineVisiable);

        // Doctor rows use a placeholder chosen by the gender field ysxb; department rows use the
        // dept_service drawable. The image URL is yszpwjm in both cases.
        int resId=  isDocRes ? GenderAvatarUtil.getDocHeadResIdByGender(docBean.ysxb) : R.drawable.dept_service;

        ImageLoader.loadWithPlaceholder(parent.getContext(), docBean.yszpwjm, resId, holder.avatarIv);
        return convertView;
    }

    /**
     * 排班状态码转为显示文字
     */
    public String stateToText(String yydj) {
        // Any code other than "0" first gets a full-width space as its text, and the later checks
        // overwrite it for codes "1" to "4". For example "2" gives "已满", while null or "9" keep
        // the space, so the state view still takes up a line.
        String text;
        if ("0".equals(yydj)) {
            text = "未排班";
        }
        else {
            text = "　";
        }
        if ("1".equals(yydj)) {
            text = "停诊";
        }
        if ("2".equals(yydj)) {
            text = "已满";
        }
        if ("3".equals(yydj)) {
            text = "即将";
        }
        if ("4".equals(yydj)) {
            text = "预约";
        }
        return text;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    class DocItemHolder {
        ImageView avatarIv;
        TextView stateTv;
        TextView nameTv;
        TextView typeTv;
        TextView hosTv;
        TextView goodsTv;
        View lineView;

        public DocItemHolder(View convertView) {
            avatarIv = (ImageView) convertView.findViewById(R.id.user_iv);
            stateTv = (TextView) convertView.findViewById(R.id.doc_state_tv);
            nameTv = (TextView) convertView.findViewById(R.id.make_name_tv);
            typeTv = (TextView) convertView.findViewById(R.id.make_type_tv);
            hosTv = (TextView) convertView.findViewById(R.id.make_hos_tv);
            goodsTv = (TextView) convertView.findViewById(R.id.make_goods_tv);
            lineView = convertView.findViewById(R.id.line_1_v);
        }
    }
}
