/*
 * Shows team members in a recycler list, at most four unless expanded, and opens a doctor card for
 * a tapped member. onCreateHolder and onBindHolder hand off to createTeamDocHolder and
 * bindTeamDocHolder, which subclasses can override. getItemCount caps the count while showAll is
 * false, and setShowAll changes that flag and redraws. Items are read with getItem and cast to
 * TeamMemberRes, so the list must hold only that type.
 */
package brirolin.ui.consult.list.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import brirolin.R;

import modulebase.data.doc.team.TeamMemberRes;
import modulebase.ui.activity.ModuleApplication;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.GenderAvatarUtil;

public class TeamDocAdapter extends BaseRecyclerAdapter {
    private Context context;

    /**
     * False by default, so the list starts collapsed.
     */
    private boolean showAll;

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createTeamDocHolder(parent, viewType);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int position) {
        // The cast holds as long as createTeamDocHolder creates every holder.
        bindTeamDocHolder((TeamDocViewHolder) holder, position);
    }

    public TeamDocAdapter(Context context) {
        this.context = context;
    }

    protected TeamDocViewHolder createTeamDocHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the inflater applies no layout params from the parent
        // to the item root.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.brirolin_item_consult_team_doc,
                        null);
        return new TeamDocViewHolder(view);
    }

    protected void bindTeamDocHolder(TeamDocViewHolder holder, int position) {
        // Throws ClassCastException if an item is not a TeamMemberRes.
        TeamMemberRes memberRes = (TeamMemberRes) getItem(position);
        ImageLoader.loadWithPlaceholder(context, memberRes.docAvatar, GenderAvatarUtil.getDefaultDocHeadResId(), holder.avatarIv);
        holder.nameTv.setText(memberRes.docName);
        holder.deptTv.setText(memberRes.deptName);
        holder.titleTv.setText(memberRes.docTitle);
    }

    //未展开时最多显示4个
    @Override
    public int getItemCount() {
        // For example, seven members give 4 while collapsed and 7 when expanded, and three members
        // give 3 either way.
        if (!showAll && super.getItemCount() > 4) {
            return 4;
        } else {
            return super.getItemCount();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Clicks can reach only the visible positions, which lie within the capped count.
        TeamMemberRes memberRes = (TeamMemberRes) getItem(position);
        // Passes the member id as the only string argument to the activity class that
        // ModuleApplication has registered under "MDocCardActivity".
        ActivityLauncher.startActivity(ModuleApplication.instance.getActivityClass("MDocCardActivity"), new String[]{memberRes.id});
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        notifyDataSetChanged();
    }

    class TeamDocViewHolder extends BaseHolder {
        ImageView avatarIv;
        TextView nameTv, deptTv, titleTv;

        TeamDocViewHolder(View itemView) {
            super(itemView);
            avatarIv = (ImageView) findView(R.id.team_doc_iv);
            nameTv = (TextView) findView(R.id.doc_name_tv);
            deptTv = (TextView) findView(R.id.team_dept_tv);
            titleTv = (TextView) findView(R.id.team_title_tv);
        }
    }
}
