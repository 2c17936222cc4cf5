/*
 * Renders ConsultInfoDTO rows into item_consult2 views, reusing each row's holder through the view
 * tag. Callers can patch the read and praise counts of one row by consult id. bindItem resets
 * every view it touches on each bind, because rows are recycled, and it hides the doctor area when
 * a row has no doctor.
 */
package brirolin.ui.consult.list;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.utile.other.SpannableUtil;
import com.list.library.adapter.list.BaseListAdapter;

import brirolin.R;
import brirolin.net.res.details.ConsultInfoDTO;

import modulebase.data.consult.ConsultInfo;
import modulebase.data.consult.ConsultPraiseRecord;
import modulebase.net.res.doc.DocRes;
import modulebase.ui.view.images.ImagesLayout;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.GenderAvatarUtil;

public class ConsultListAdapter extends BaseListAdapter<ConsultInfoDTO> {


    /**
     * Patches one row in place: the first row whose consult id equals id gets the given read and
     * praise strings, and isPraise true attaches a fresh empty praise record. When isPraise is
     * false, any existing record is left alone. An unknown id changes nothing; otherwise the whole
     * list is rebound.
     */
    public void updateCounts(String id, String read, String praise, boolean isPraise) {
        int pos = indexOfId(id);
        if (pos < 0) return;

        ConsultInfoDTO dto = list.get(pos);
        ConsultInfo consultInfo = dto.consultInfo;
        consultInfo.readCount = read;
        consultInfo.praiseCount = praise;

        if (isPraise) {
            dto.praiseRecord = new ConsultPraiseRecord();
        }

        notifyDataSetChanged();
    }

    /**
     * A linear scan returns the first match or -1; ids [a, b, c] with id "b" give 1. id must not
     * be null, since equals is called on it.
     */
    private int indexOfId(String id) {
        int pos = -1;
        for (int i = 0; i < list.size(); i++) {
            ConsultInfoDTO dto = list.get(i);
            if (id.equals(dto.consultInfo.id)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    private Context context;

    /**
     * context is later cast to Activity for image loading, so an Activity must be passed here.
     */
    public ConsultListAdapter(Context context) {
        this.context = context;

    }


    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ConsultViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consult2, null);
            holder = new ConsultViewHolder(convertView);
            // Set once at inflation, since every row uses the same two-line limit.
            holder.contentTv.setMaxLines(2);
            convertView.setTag(holder);
        } else {
            // Reused rows carry the holder stored in their tag above.
            holder = (ConsultViewHolder) convertView.getTag();
        }

        bindItem(holder, position);
        return convertView;
    }

    @Override
    protected void onItemViewClick(int start, int from) {
        list.get(start).getConsultId();

    }



    public void bindItem(ConsultViewHolder holder, int position) {

        //数据内容
        final ConsultInfoDTO data = list.get(position);
        ConsultInfo consultInfo = data.consultInfo;
        DocRes docVo = data.userDocVo;
        //标签区
        holder.tag1Tv.setVisibility(View.GONE);
        holder.tag2Tv.setVisibility(View.GONE);
        holder.tag3Tv.setText(docVo == null ? null : docVo.deptName);
        String illnessName = consultInfo.getIllnessName();
        // Visibility is set on every bind, so a recycled row that had an illness tag does not keep
        // it showing on a row without one.
        int vis = TextUtils.isEmpty(illnessName) ? View.GONE : View.VISIBLE;
        holder.tag4Tv.setText(illnessName);
        holder.tag4Tv.setVisibility(vis);
        //价格区
        holder.priceTv.setVisibility(View.GONE);
        //阅读
        String readCount = consultInfo.getReadCount();
        String praiseCount = consultInfo.getPraiseCount();
        boolean isPraise = data.isPraise();

        // A read count of "12" shows as 看过12|, and any compound drawables left from reuse are
        // cleared.
        holder.seeTv.setText("看过" + readCount + "|");
        holder.seeTv.setCompoundDrawables(null, null, null, null);

        holder.zanTv.setText(praiseCount);
        holder.timeTv.setVisibility(View.GONE);
        holder.zanTv.setVisibility(View.VISIBLE);
        // The praise view's selected state follows data.isPraise().
        holder.zanTv.setSelected(isPraise);
        holder.seeTv.setVisibility(View.VISIBLE);
        //病情内容
        holder.contentTv.setText(consultInfo.consultContent);
        holder.imagesLayout.setVisibility(View.GONE);
        //回答
        if (docVo == null) {

            holder.docHeadIv.setVisibility(View.GONE);
            holder.docNameTv.setVisibility(View.GONE);

        } else {
            String name = docVo.docName;
            Spanned spanned = SpannableUtil.buildColorText(new String[]{"#3d9bff", "#999999"},new String[]{name,"回答"});
            // Loads the avatar with a placeholder chosen by the doctor's gender.
            ImageLoader.loadWithPlaceholder((Activity) context, docVo.docAvatar, GenderAvatarUtil.getDocHeadResIdByGender(docVo.docGender), holder.docHeadIv);
            holder.docNameTv.setText(spanned);
            holder.docHeadIv.setVisibility(View.VISIBLE);
            holder.docNameTv.setVisibility(View.VISIBLE);
        }

    }


    public ConsultCallback callback;

    public void setCallback(ConsultCallback callback) {
        this.callback = callback;
    }

    public interface ConsultCallback {

    }


    /**
     * Looks up every row view once at inflation, so later binds avoid repeated findViewById calls.
     */
    class ConsultViewHolder {

        private View rootView;
        private TextView priceTv;
        private TextView unreadTv;
        private TextView tag1Tv;
        private TextView tag2Tv;
        private TextView tag3Tv;
        private TextView tag4Tv;
        private TextView contentTv;
        private ImagesLayout imagesLayout;
        private ImageView docHeadIv;
        private TextView docNameTv;
        private TextView timeTv;
        private TextView zanTv;
        private TextView seeTv;


        public ConsultViewHolder(View itemView) {
            rootView = itemView.findViewById(R.id.space_view);
            priceTv = (TextView) itemView.findViewById(R.id.consult_price_tv);
            unreadTv= (TextView) itemView.findViewById(R.id.consult_unread_tv);
            tag1Tv = (TextView) itemView.findViewById(R.id.tag_1_tv);
            tag2Tv = (TextView) itemView.findViewById(R.id.tag_2_tv);
            tag3Tv = (TextView) itemView.findViewById(R.id.tag_3_tv);
            tag4Tv = (TextView) itemView.findViewById(R.id.tag_4_tv);
            contentTv = (TextView) itemView.findViewById(R.id.consult_text_tv);
            imagesLayout = (ImagesLayout) itemView.findViewById(R.id.consult_imsge_tv);
            docHeadIv = (ImageView) itemView.findViewById(R.id.doc_response_head_iv);
            docNameTv = (TextView) itemView.findViewById(R.id.doc_response_name_iv);
            timeTv = (TextView) itemView.findViewById(R.id.consult_time_tv);
            zanTv = (TextView) itemView.findViewById(R.id.consult_zan_tv);
            seeTv = (TextView) itemView.findViewById(R.id.consult_see_tv);
        }



    }


}
