/*
 * Supplies a plain list adapter with one row per team, showing the team picture, name, score text
 * and display text of the résumé. It follows the recycled-row pattern: a TeamHolder is stored in
 * the view tag when the row is inflated and read back when the row is reused. A score of zero
 * switches the row to a muted style.
 */
package dranodor.ui.family.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.list.library.adapter.list.BaseListAdapter;

import modulebase.data.doc.team.TeamRes;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.GenderAvatarUtil;
import modulebase.utile.other.StringUtils;

import dranodor.R;

public class TeamAdapter extends BaseListAdapter<TeamRes> {

    private Context context;
    public TeamAdapter(Context context) {
        this.context=context;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        TeamHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the layout params on the XML root are not
            // applied.
            convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_family_team, null);
            holder=new TeamHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder=(TeamHolder) convertView.getTag();
        }
        TeamRes res=getItem(position);
        ImageLoader.loadWithPlaceholder(context,res.teamAvatar,GenderAvatarUtil.getDefaultDocTeamPicResId(),holder.picIv);
        holder.nameTv.setText(res.teamName);
        holder.evalTv.setText(res.getScore());
        // The colour is set on every bind because rows are reused: a score of 0 gets color99, and
        // any other score gets color_orange.
        holder.evalTv.setTextColor(ContextCompat.getColor(parent.getContext(),res.score==0?R.color.color99: R.color.color_orange));
        // The résumé goes through StringUtils.toDisplayText before it is shown, not straight into
        // the view.
        holder.contentTv.setText(StringUtils.toDisplayText(res.teamResume));

        // The tag icon follows the same score test as the colour, so a team with score 0 shows
        // neither the orange score nor the tag. Setting it in both cases keeps a recycled row from
        // carrying over the icon of a scored team.
        holder.tagIv.setVisibility(res.score==0?View.GONE:View.VISIBLE);
        return convertView;
    }

    class TeamHolder {

        private ImageView picIv;
        private TextView nameTv,evalTv,contentTv;
        private ImageView tagIv;
        TeamHolder(View view) {
            picIv = (ImageView) view.findViewById(R.id.team_pic_iv);
            nameTv = (TextView) view.findViewById(R.id.team_name_tv);
            tagIv=(ImageView) view.findViewById(R.id.team_tag_iv);
            evalTv = (TextView) view.findViewById(R.id.team_eval_tv);
            contentTv=(TextView)view.findViewById(R.id.team_content_tv);
        }
    }

}
