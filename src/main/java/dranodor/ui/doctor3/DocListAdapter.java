/*
 * Shows doctor cards from DocRes entries in a RecyclerView, with what a card shows and what a tap
 * does chosen by the int type passed to the constructor. Types 0, 1 and 4 fill a nested horizontal
 * list of tags through a fresh ServiceTagAdapter, picking consult types or service names by
 * consultMode. Type 2 shows a continued-prescription price instead and hands taps to
 * OnDocClickListener, while other types open MDocCardActivity directly. consultMode is read at
 * bind time, so setConsultMode only affects rows bound after it is called.
 */
package dranodor.ui.doctor3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.view.text.TextViewHelper;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import modulebase.net.res.doc.DocRes;
import modulebase.ui.view.button.CommonButton;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.GenderAvatarUtil;

import dranodor.R;
import dranodor.ui.activity.card.MDocCardActivity;

public class DocListAdapter extends BaseRecyclerAdapter {
    private Context context;
    /**
     * Read only for types 0, 1 and 4; a type 2 row ignores it.
     */
    private boolean consultMode;//是否显示问诊类型
    /**
     * Selects the binding branch in bindDocViewHolder and the click route in onItemClick; 1 also
     * hides the prescription tag, and 2 switches to price display and listener callbacks.
     */
    private int type;
    /**
     * Replaced by a new instance on each bind of a type 0, 1 or 4 row, so it only refers to the
     * adapter of the most recently bound row.
     */
    private ServiceTagAdapter serviceAdapter;
    /**
     * Used only for type 2, where onItemClick passes it the doctor id.
     */
    OnDocClickListener listener;

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createDocViewHolder(parent, viewType);
    }

    @Override
    @SuppressLint("")
    protected void onBindHolder(BaseHolder holder, int position) {
        bindDocViewHolder((DocViewHolder) holder, position);
    }

    public DocListAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * 设置是否显示问诊类型
     */
    public void setConsultMode(boolean consultMode) {
        this.consultMode = consultMode;
    }

    protected DocViewHolder createDocViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doc, null);
        return new DocViewHolder(view);
    }

    @SuppressLint("")
    protected void bindDocViewHolder(DocViewHolder holder, int position) {
        // Items sit untyped in the base list, so every entry must be a DocRes or this cast throws
        // ClassCastException.
        DocRes docRes = (DocRes) list.get(position);

        // The gender-based drawable is passed as the placeholder for the avatar load.
        ImageLoader.loadWithPlaceholder(context, docRes.docAvatar, GenderAvatarUtil.getDocHeadResIdByGender(docRes.docGender), holder.avatarView);

        holder.nameView.setText(docRes.docName);

        // Type 1 never shows this tag, even for doctors with recipe authority.
        if (type != 1 && docRes.isDocRecipeAuth()) {//可开处方
            holder.memberTagView.setVisibility(View.VISIBLE);
        } else {
            holder.memberTagView.setVisibility(View.GONE);
        }

        holder.tagView.setVisibility(docRes.famous ? View.VISIBLE : View.GONE);
        // A missing or unparsable score falls back to 0.0. For example "4.8" parses to 4.8 and
        // shows with the score icon as "4.8", while "5" shows as "5.0" because String.valueOf
        // formats a double.
        double doc_score = MoneyUtil.parseDouble(docRes.docScoure, 0.0);
        String desc = String.valueOf(doc_score);
        int iconId = R.drawable.doc_score;
        // Zero clears both icon and text, so an unrated doctor and one whose score failed to parse
        // look the same.
        if (doc_score == 0) {
            iconId = 0;
            desc = ""; // 评分为 0 时不显示
        }
        TextViewHelper.setTextDrawable(context, holder.gradeTagView, iconId, desc, 0);

        holder.hosView.setText(docRes.hosName);
        // Department and title share one line, separated by four spaces; string concatenation
        // prints a null field as the word null.
        holder.msgView.setText(docRes.deptName + "    " + docRes.docTitle);
        holder.goodView.setText("" + docRes.docSkill);//擅长
        if (type == 0 || type == 1 || type == 4) {
            // A new tag adapter per bind keeps a recycled row from showing the previous doctor's
            // tags.
            serviceAdapter = new ServiceTagAdapter(context, consultMode);
            holder.serviceView.setAdapter(serviceAdapter);
            holder.continuedPriceView.setVisibility(View.GONE);
            // The average reply time goes to replyTimeView2 in consult mode and to replyTimeView
            // otherwise, the other one being hidden; either is hidden when averageReplyTime is
            // empty.
            if (consultMode) {//显示问诊类型
                holder.replyTimeView.setVisibility(View.GONE);
                serviceAdapter.setData(docRes.getConsultType());
                if (TextUtils.isEmpty(docRes.averageReplyTime)) {
                    holder.replyTimeView2.setVisibility(View.GONE);
                } else {
                    holder.replyTimeView2.setVisibility(View.VISIBLE);
                    holder.replyTimeView2.setText("平均响应时间：" + docRes.averageReplyTime);
                }
            } else {
                serviceAdapter.setData(docRes.getServiceNamesList());
                holder.replyTimeView2.setVisibility(View.GONE);
                if (TextUtils.isEmpty(docRes.averageReplyTime)) {
                    holder.replyTimeView.setVisibility(View.GONE);
                } else {
                    holder.replyTimeView.setVisibility(View.VISIBLE);
                    holder.replyTimeView.setText("平均响应时间：" + docRes.averageReplyTime);
                }
            }

            // The tag list is hidden when the chosen source yields no entries, so an empty
            // RecyclerView takes no room in the card.
            if (serviceAdapter.getDataCount() == 0) {
                holder.serviceView.setVisibility(View.GONE);
            } else {
                holder.serviceView.setVisibility(View.VISIBLE);
            }
        } else if (type == 2) {//续方
            holder.continuedPriceView.setText(docRes.getContinuedPrice());
            holder.continuedPriceView.setVisibility(View.VISIBLE);
            holder.serviceView.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the first reply-time button's space while the
            // second one shows the value.
            holder.replyTimeView.setVisibility(View.INVISIBLE);
            if (TextUtils.isEmpty(docRes.averageReplyTime)) {
                holder.replyTimeView2.setVisibility(View.GONE);
            } else {
                holder.replyTimeView2.setVisibility(View.VISIBLE);
                holder.replyTimeView2.setText("平均响应时间：" + docRes.averageReplyTime);
            }
        }
    }

    /**
     * Empties the list in place and redraws, leaving type, mode and listener as they were.
     */
    public void clearDocs() {
        list.clear();
        notifyDataSetChanged();
    }

    public void setListener(OnDocClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Type 2 passes only the id out; any other type opens the card screen itself with the id
        // and "1" for subDocType NURSE, "0" for anything else, null included.
        DocRes entity = (DocRes) list.get(position);
        if (type == 2) {//续方
            listener.onDocClick(entity.id);
        } else {
            String id = entity.id;
            ActivityLauncher.startActivity(MDocCardActivity.class, id, "NURSE".equals(entity.subDocType) ? "1" : "0");
        }
    }

    /**
     * Looks up every card view once per inflated row.
     */
    public class DocViewHolder extends BaseHolder {
        ImageView avatarView;//医生头像
        TextView nameView;//名字
        /**
         * Shown only when the doctor has recipe authority and type is not 1.
         */
        TextView memberTagView;
        TextView gradeTagView;//评分
        TextView msgView;//各种描述
        TextView hosView;//医院
        TextView tagView;//名医
        TextView goodView;//擅长...


        RecyclerView serviceView; //服务项目
        TextView continuedPriceView;
        CommonButton replyTimeView;
        CommonButton replyTimeView2;

        public DocViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.doc_iv);
            nameView = itemView.findViewById(R.id.doc_name_tv);
            memberTagView = itemView.findViewById(R.id.doc_tag_member_tv);
            gradeTagView = itemView.findViewById(R.id.doc_tag_grade_tv);
            msgView = itemView.findViewById(R.id.doc_msg_tv);
            hosView = itemView.findViewById(R.id.doc_hos_tv);
            goodView = itemView.findViewById(R.id.doc_good_tv);
            tagView = itemView.findViewById(R.id.doc_tag_tv);
            continuedPriceView = itemView.findViewById(R.id.continued_price_tv);
            replyTimeView = (CommonButton) itemView.findViewById(R.id.average_reply_time_cb);
            replyTimeView2 = (CommonButton) itemView.findViewById(R.id.average_reply_time_cb2);
            serviceView = itemView.findViewById(R.id.service_rv);

            // Service tags run sideways in one row; auto-measure lets the nested list size itself
            // to its tags inside the card.
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            layoutManager.setAutoMeasureEnabled(true);
            serviceView.setLayoutManager(layoutManager);
        }
    }

    public interface OnDocClickListener {
        void onDocClick(String docCode);
    }
}
