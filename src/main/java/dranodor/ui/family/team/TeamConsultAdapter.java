/*
 * Turns team consultation records into rows showing the price, status, creation time with reply
 * count, complaint, optional sick time and hoped-for help. Each row ends with one of three
 * footers: an expired notice, the answering doctor, or a no-answer marker. bindHolder first resets
 * every toggled view to a default visibility so that recycled rows start clean, then reveals only
 * what the record needs. setConsultInfo narrows the list to a single record. The compact flag
 * takes effect in createHolder, so it has to be set before rows are created.
 */
package dranodor.ui.family.team;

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

import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.other.SpannableUtil;
import com.library.baseui.utile.time.DateUtil;

/**
 * Recycler adapter for team consultations. Tapping a row opens the activity registered as
 * "BriroLinDetailsTeamActivity" and passes it the consult id.
 */
public class TeamConsultAdapter extends BaseRecyclerAdapter<ConsultInfoDTO> {
    /**
     * Given by the caller and used both to inflate rows and to load doctor avatars.
     */
    public  Context context;
    private boolean compact;//紧凑模式

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int position) {
        bindHolder((ConsultHolder) holder, position);
    }

    public TeamConsultAdapter(Context context) {
        this.context = context;
    }

    /**
     * Compact rows have no padding of their own around their lines.
     */
    public void setCompact(boolean compact) {
        // Only rows created after this call are affected, because createHolder clears the padding;
        // rows that already exist keep their padding until they are recreated.
        this.compact = compact;
    }

    /**
     * 只显示这一条咨询
     */
    public void setConsultInfo(ConsultInfoDTO consultInfo) {
        // Clearing before adding leaves exactly one entry, whatever the list held before.
        list.clear();
        list.add(consultInfo);
        notifyDataSetChanged();
    }

    protected ConsultHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout params on the XML root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.mdoc_item_team_consult, null);
        if (compact) view.setPadding(0, 0, 0, 0);
        return new ConsultHolder(view);
    }

    protected void bindHolder(ConsultHolder holder, int position) {
        // Reset step: the doctor avatar, doctor name, no-answer and expired views start INVISIBLE,
        // which keeps their space, and the time starts VISIBLE. Without this, a reused row would
        // keep the footer of its previous record.
        holder.docAvatarIv.setVisibility(View.INVISIBLE);
        holder.docNameTv.setVisibility(View.INVISIBLE);
        holder.noAnswerTv.setVisibility(View.INVISIBLE);
        holder.expiredTv.setVisibility(View.INVISIBLE);
        holder.timeTv.setVisibility(View.VISIBLE);

        ConsultInfoDTO res = list.get(position);
        ConsultInfo consultInfo = res.consultInfo;
        // payFee is turned into a string, parsed with 0.00 as the fallback, then divided by 100;
        // for example, a payFee of 2550 is shown as 25.5.
        double moneys = MoneyUtil.parseDouble(consultInfo.payFee + "", 0.00) / 100;
        holder.priceTv.setText(SpannableUtil.format(moneys));
        holder.statusTv.setText(consultInfo.getConsultStatus());
        // The time line joins the formatted date and the reply count with " | ", for example a
        // date followed by " | 3条回复".
        holder.timeTv.setText(DateUtil.formatDate(consultInfo.createTime) + " | " + consultInfo.getReplyCount() + "条回复");
        holder.contentTv.setText("病情主诉：" + consultInfo.consultContent);

        // Empty optional lines use GONE so they take no space. Both branches set visibility
        // because the row may be reused from a record that had the line.
        if (TextUtils.isEmpty(consultInfo.sickTime)) {
            holder.sickTimeTv.setVisibility(View.GONE);
        } else {
            holder.sickTimeTv.setText("患病时长：" + consultInfo.sickTime);
            holder.sickTimeTv.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(consultInfo.hopeHelp)) {
            holder.helpTv.setVisibility(View.GONE);
        } else {
            holder.helpTv.setText("希望获得的帮助：" + consultInfo.hopeHelp);
            holder.helpTv.setVisibility(View.VISIBLE);
        }
        // Status "4" or "6" selects the expired case: the expired notice takes the place of the
        // time line, and no doctor or no-answer footer is shown.
        if ("4".equals(consultInfo.consultStatus) || "6".equals(consultInfo.consultStatus)) {
            holder.expiredTv.setVisibility(View.VISIBLE);
            holder.timeTv.setVisibility(View.INVISIBLE);
            holder.expiredTv.setText("该咨询已过期");
        } else {
            // For other statuses, a present userDocVo shows the doctor's name with "回答" and an
            // avatar whose placeholder depends on the doctor's gender; otherwise only the
            // no-answer marker is shown.
            if (res.userDocVo!=null) {
                holder.docNameTv.setText(res.userDocVo.docName +"回答");
                ImageLoader.loadWithPlaceholder(context,res.userDocVo.docAvatar, GenderAvatarUtil.getDocHeadResIdByGender(res.userDocVo.docGender),holder.docAvatarIv);
                holder.docAvatarIv.setVisibility(View.VISIBLE);
                holder.docNameTv.setVisibility(View.VISIBLE);
            } else {
                holder.noAnswerTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        ConsultInfoDTO res = list.get(position);
        // The detail activity class is looked up by name through the application and receives the
        // consult id as a one-element String array.
        Class<?> c= ModuleApplication.instance.getActivityClass("BriroLinDetailsTeamActivity");
        ActivityLauncher.startActivity(c, new String[]{res.consultInfo.id});
    }

    class ConsultHolder extends BaseHolder {
        TextView priceTv, statusTv, contentTv;
        ImageView docAvatarIv;
        TextView docNameTv, timeTv, expiredTv,noAnswerTv;
        TextView helpTv, sickTimeTv;

        ConsultHolder(View itemView) {
            super(itemView);
            priceTv = (TextView) itemView.findViewById(R.id.consult_pic_tv);
            statusTv = (TextView) itemView.findViewById(R.id.consult_status_tv);
            contentTv = (TextView) itemView.findViewById(R.id.consult_content_tv);
            docAvatarIv=(ImageView)itemView.findViewById(R.id.doc_avatar_iv);
            docNameTv = (TextView) itemView.findViewById(R.id.doc_name_tv);
            timeTv = (TextView) itemView.findViewById(R.id.consult_time_tv);
            expiredTv=(TextView)itemView.findViewById(R.id.contract_expired_tv);
            noAnswerTv=(TextView)itemView.findViewById(R.id.no_answer_tv);
            helpTv = (TextView) itemView.findViewById(R.id.consult_help_tv);
            sickTimeTv = (TextView) itemView.findViewById(R.id.sick_time_tv);
        }
    }
}
