/*
 * Shows doctors' consult replies as recycler rows. Each row is bound from a ConsultInfoDTO that
 * pairs the doctor (userDocVo) with the consult (consultInfo). createHolder inflates a row and, in
 * simple mode, clamps its text. bindHolder fills the row, and onItemClick opens a detail screen
 * chosen by consult type. bindHolder hands the context kept by createHolder to the image loader,
 * so a holder must be created before any bind.
 */
package dranodor.ui.doctor2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import modulebase.data.consult.ConsultInfo;
import modulebase.ui.activity.ModuleApplication;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.GenderAvatarUtil;

import dranodor.R;
import dranodor.net.res.family.team.ConsultInfoDTO;

/**
 * 医生图文回复
 */

public class ConsultReplyAdapter extends BaseRecyclerAdapter {

    /**
     * Set from the parent in createHolder rather than passed in, so it stays null until the first
     * holder is created.
     */
    public Context context;
    private boolean simpleMode;

    /**
     * Simple rows show the consult text in at most two lines, so rows keep one height.
     */
    public void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
    }

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int position) {
        bindHolder((ConsultReplyHolder) holder, position);
    }


    /**
     * The two-line clamp is applied only here, when a holder is made. Turning simple mode on later
     * affects only holders created afterwards, and nothing undoes the clamp on holders that
     * already exist.
     */
    protected ConsultReplyHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View convertView = LayoutInflater.from(context)
                .inflate(R.layout.mdoc_item_select_reply, parent, false);
        ConsultReplyHolder holder = new ConsultReplyHolder(convertView);
        if (simpleMode) {
            holder.content.setMaxLines(2);
            holder.content.setEllipsize(TextUtils.TruncateAt.END);
        }
        return holder;
    }

    protected void bindHolder(ConsultReplyHolder holder, int position) {
        // Each item is cast to ConsultInfoDTO, so the list must hold only that type. userDocVo and
        // consultInfo are read without null checks.
        ConsultInfoDTO item = (ConsultInfoDTO) getItem(position);
        holder.deptName.setText(item.userDocVo.deptName);
        holder.illnessName.setText(item.consultInfo.illnessName);
        holder.content.setText(item.consultInfo.consultContent);
        holder.docName.setText(item.userDocVo.docName);
        holder.praiseCount.setText(item.consultInfo.getPraiseCount());
        // Appending "" turns the count into text before it reaches setText.
        holder.readCount.setText(item.consultInfo.getReadCount() + "");
        ImageLoader.loadWithPlaceholder(context,
                item.userDocVo.docAvatar,
                GenderAvatarUtil.getDocHeadResIdByGender(item.userDocVo.docGender),
                holder.avatar
        );
    }

    @Override
    public void onItemClick(View view, int position) {
        ConsultInfoDTO infoDTO = (ConsultInfoDTO) getItem(position);
        ConsultInfo consultInfo = infoDTO.consultInfo;
        String id = consultInfo.id;
        String type = consultInfo.consultType;
        // "VIDEO" opens the video detail screen and "TEAMPIC" the team detail screen. Any other
        // type, null included, opens the plain detail screen. Calling equals on the literal keeps
        // a null type from throwing. The consult id is passed as a one-element array.
        ActivityLauncher.startActivity("VIDEO".equals(type) ?
                ModuleApplication.instance.getActivityClass("BriroLinDetailsVideoActivity") :
                "TEAMPIC".equals(type) ?
                        ModuleApplication.instance.getActivityClass("BriroLinDetailsTeamActivity") :
                        ModuleApplication.instance.getActivityClass("BriroLinDetailsActivity"), new String[]{id});
    }

    static class ConsultReplyHolder extends BaseHolder {

        ConsultReplyHolder(View itemView) {
            super(itemView);
        }

        /**
         * Field initializers run after super(itemView) returns, so each lookup happens once per
         * holder, against the view already handed to the base holder.
         */
        private TextView deptName = (TextView) findView(R.id.dept_tv);
        private TextView illnessName = (TextView) findView(R.id.ill_name_tv);
        private TextView content = (TextView) findView(R.id.content_tv);
        private ImageView avatar = (ImageView) findView(R.id.doc_avatar_iv);
        private TextView docName = (TextView) findView(R.id.doc_name_tv);
        private TextView praiseCount = (TextView) findView(R.id.msg_praise_tv);
        private TextView readCount = (TextView) findView(R.id.look_tv);

    }

}
