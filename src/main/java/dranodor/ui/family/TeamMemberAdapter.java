/*
 * Supplies a plain list adapter with one row per team member, showing avatar, name, department
 * with title, and skill text. getItemView reuses a recycled row when one is passed in. The row's
 * MemberHolder is kept in the view tag, so the child-view lookups run once per inflated row
 * instead of on every bind.
 */
package dranodor.ui.family;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import modulebase.data.doc.team.TeamMemberRes;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.GenderAvatarUtil;

import dranodor.R;

public class TeamMemberAdapter extends BaseListAdapter<TeamMemberRes> {

    private Context context;
    public TeamMemberAdapter(Context context) {
        this.context=context;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        MemberHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the layout params on the XML root are not applied
            // against the list.
            convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_family_member, null);
            holder=new MemberHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder=(MemberHolder) convertView.getTag();
        }
        TeamMemberRes res=getItem(position);
        // Uses the context given to the constructor for image loading, with the default doctor
        // head as the placeholder.
        ImageLoader.loadWithPlaceholder(context, res.docAvatar, GenderAvatarUtil.getDefaultDocHeadResId(),holder.avatarIv);
        holder.nameTv.setText(res.docName);
        // Department and title are joined with one space, for example "Cardiology" and "Chief"
        // give "Cardiology Chief"; a null field shows as the text "null" through string
        // concatenation.
        holder.deptTv.setText(res.deptName+" "+res.docTitle );
        holder.introTv.setText(res.getDocSkill());
        return convertView;
    }

    class MemberHolder {

        private ImageView avatarIv;
        private TextView nameTv,deptTv,introTv;

        MemberHolder(View view) {
            avatarIv = (ImageView) view.findViewById(R.id.member_iv);
            nameTv = (TextView) view.findViewById(R.id.mec_name_tv);
            deptTv = (TextView) view.findViewById(R.id.mec_dept_tv);
            introTv = (TextView) view.findViewById(R.id.mec_intr_tv);
        }
    }

}
