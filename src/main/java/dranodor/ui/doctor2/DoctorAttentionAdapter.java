/*
 * Binds followed doctors (SysDocVo) into reusable list rows, with a view holder kept in each row's
 * tag. Each bind writes name, department and title, hospital, skill, a score badge, up to four
 * service tags, average reply time, avatar and a member badge. Every visibility is set in both
 * branches, so a recycled row keeps nothing from the doctor it showed before. removeDoc edits the
 * same backing list that the rows read.
 */
package dranodor.ui.doctor2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import modulebase.net.res.doc.DocRes;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.GenderAvatarUtil;

import dranodor.R;
import dranodor.net.res.docs.SysDocVo;

import com.library.baseui.view.text.TextViewHelper;
import com.list.library.adapter.list.BaseListAdapter;

/**
 * 关注的医生列表的适配器
 */

public class DoctorAttentionAdapter extends BaseListAdapter<SysDocVo> {

    /**
     * Indexed in step with serviceIcons and with the flags from getServices, so position i in all
     * three refers to the same service.
     */
    private String[] serviceNames = {"", "", "", ""};
    private int[] serviceIcons = {R.drawable.mdoc_consult_img_true, R.drawable.mdoc_consult_video_img_true, R.drawable.mdoc_review_img, R.drawable.mdoc_nursing_img_true};
    private Context context;


    public DoctorAttentionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Removes only the first doctor whose id matches, then stops. docId must not be null, since
     * equals is called on it. Nothing here notifies the adapter, so the rows on screen change only
     * once the list is redrawn.
     */
    public void removeDoc(String docId) {
        for (int i = 0; i < list.size(); i++) {
            if (docId.equals(list.get(i).userDocVO.id)) {
                list.remove(i);
                break;
            }
        }
    }


    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        DoctorAttentionHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doc_attention, null);
            holder = new DoctorAttentionHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DoctorAttentionHolder) convertView.getTag();
        }

        SysDocVo sysDocVo = list.get(position);
        DocRes docVO = sysDocVo.userDocVO;
        //医生名字
        holder.docName.setText(docVO.docName);
        //科室
        holder.deptName.setText(sysDocVo.userDocVO.deptName + "    " + sysDocVo.userDocVO.docTitle);
        //医院名字
        holder.hospitalName.setText(docVO.hosName);
        //擅长
        holder.skill.setText(docVO.docSkill + "");
        // An empty score hides the badge and shows the empty placeholder instead. A non-empty
        // score must parse as a float, or Float.valueOf throws. A value above 1 is shown as
        // written, and any other value leaves the badge visible but blank: "4.5" shows 4.5, while
        // "0.8" or "1" shows nothing.
        if (TextUtils.isEmpty(docVO.docScoure)) {
            holder.tag.setVisibility(View.GONE);
            holder.emptyTag.setVisibility(View.VISIBLE);
        } else {
            if (Float.valueOf(docVO.docScoure) > 1) {
                holder.tag.setText(docVO.docScoure + "");
            } else {
                holder.tag.setText("");
            }
            holder.tag.setVisibility(View.VISIBLE);
            holder.emptyTag.setVisibility(View.GONE);
        }

        TextView[] serviceArray = holder.serviceTags;
        boolean[] services = sysDocVo.getServices();
        int startIndex = 0;
        // Enabled services are packed into the leading tags in order, closing any gaps. For
        // example, flags {true, false, true, false} put icon 0 on tag 0 and icon 2 on tag 1,
        // leaving startIndex at 2. The flag array must be no longer than four, the size of both
        // the tag array and the icon array.
        for (int i = 0; i < services.length; i++) {
            if (services[i]) {
                TextViewHelper.setTextDrawable(context, serviceArray[startIndex], serviceIcons[i], serviceNames[i], 0);
                startIndex++;
                serviceArray[startIndex - 1].setVisibility(View.VISIBLE);
            }
        }
        // Unused trailing tags become INVISIBLE rather than GONE, so they still take up their
        // space in the row.
        for (int i = startIndex; i < serviceArray.length; i++) {
            serviceArray[i].setVisibility(View.INVISIBLE);
        }
        // When no service is enabled, the whole service row is removed.
        holder.serviceLayout.setVisibility(startIndex == 0 ? View.GONE : View.VISIBLE);

        String averageReplyTime = sysDocVo.averageReplyTime;
        holder.replyTime.setText("平均响应时间" + averageReplyTime);
        // The prefixed text is set even when the time is empty or null, but the view is hidden in
        // that case.
        holder.replyTime.setVisibility(TextUtils.isEmpty(averageReplyTime) ? View.GONE : View.VISIBLE);

        ImageLoader.loadWithPlaceholder(
                parent.getContext(),
                sysDocVo.userDocVO.docAvatar,
                GenderAvatarUtil.getDocHeadResIdByGender(sysDocVo.userDocVO.docGender),
                holder.avatar
        );

        if (docVO.isDocRecipeAuth()) {
            holder.memberTag.setVisibility(View.VISIBLE);
        } else {
            holder.memberTag.setVisibility(View.GONE);
        }

        return convertView;
    }

    class DoctorAttentionHolder {

        private ImageView avatar;
        private TextView docName;
        private TextView deptName;
        private TextView hospitalName;
        private TextView tag;
        private TextView emptyTag;
        private TextView skill;
        private LinearLayout serviceLayout;
        private TextView replyTime;
        private TextView memberTag;

        private TextView[] serviceTags = new TextView[4];

        DoctorAttentionHolder(View convertView) {
            avatar = (ImageView) convertView.findViewById(R.id.doc_iv);
            docName = (TextView) convertView.findViewById(R.id.doc_name_tv);
            tag = (TextView) convertView.findViewById(R.id.doc_tag_tv);
            emptyTag = (TextView) convertView.findViewById(R.id.doc_tag_empty_tv);
            deptName = (TextView) convertView.findViewById(R.id.doc_dept_tv);
            hospitalName = (TextView) convertView.findViewById(R.id.doc_hos_tv);
            skill = (TextView) convertView.findViewById(R.id.doc_msg_tv);
            serviceLayout = (LinearLayout) convertView.findViewById(R.id.doc_serve_ll);
            serviceTags[0] = (TextView) convertView.findViewById(R.id.doc_serve_1_tv);
            serviceTags[1] = (TextView) convertView.findViewById(R.id.doc_serve_2_tv);
            serviceTags[2] = (TextView) convertView.findViewById(R.id.doc_serve_3_tv);
            serviceTags[3] = (TextView) convertView.findViewById(R.id.doc_serve_4_tv);
            replyTime = (TextView) convertView.findViewById(R.id.doc_time_tv);
            memberTag = (TextView) convertView.findViewById(R.id.doc_tag_member_tv);
        }

    }
}
