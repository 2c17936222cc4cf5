/*
 * RecyclerView adapter for patients (IllPatRes): onCreateHolder and onBindHolder delegate to the
 * protected createCardHolder and bindCardHolder. The list inherited from BaseRecyclerAdapter is
 * the shared state; removeById, addItem and replaceItem change it in place, and each then
 * refreshes every row with notifyDataSetChanged.
 */
package lorrizo.ui.card;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.lorrizo.R;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.view.button.CommonButton;

/**
 * 功能描述: 就诊人列表
 */
public class CardListAdapter extends BaseRecyclerAdapter<IllPatRes> {

    @Override
    protected CardViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createCardHolder(parent, viewType);
    }

    @Override
    protected void onBindHolder(BaseHolder baseHolder, int position) { CardViewHolder holder = (CardViewHolder) baseHolder;
        bindCardHolder(holder, position);
    }

    /**
     * Removes only the first entry whose id equals cardId, then refreshes even when nothing
     * matched; cardId must not be null because equals is called on it.
     */
    public void removeById(String cardId) {
        for (int i = 0; i < list.size(); i++) {
            IllPatRes card = list.get(i);
            if (cardId.equals(card.id)) {
                list.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends at the end, so an added patient takes position 0 only when the list was empty.
     */
    public void addItem(IllPatRes patient) {
        list.add(patient);
        notifyDataSetChanged();
    }

    /**
     * Puts the new object at the first index with the same id, keeping its place; with no match
     * the list is unchanged. patient and its id must be non-null.
     */
    public void replaceItem(IllPatRes patient) {
        String patientId = patient.id;
        for (int i = 0; i < list.size(); i++) {
            IllPatRes p = list.get(i);
            if (patientId.equals(p.id)) {
                list.set(i, patient);
                break;
            }
        }
        notifyDataSetChanged();
    }


    protected CardViewHolder createCardHolder(ViewGroup parent, int viewType) {
        View viewRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, null);
        CardViewHolder viewHolder = new CardViewHolder(viewRoot);
        return viewHolder;
    }

    protected void bindCardHolder(CardViewHolder holder, final int position) {
        final IllPatRes card = list.get(position);
        holder.patientName.setText(card.commpatName );
        // Gender and age descriptions share one line, joined by four spaces.
        holder.patientInfo.setText(card.getPatGender()+"    "+card.getCommpatAgeDesc());
        // A null or empty ID number shows 缺失 (missing) instead of a blank field.
        holder.patientIdText.setText( TextUtils.isEmpty(card.commpatIdcard) ? "缺失" : card.commpatIdcard);
        holder.patientPhone.setText(card.commpatMobile);
        holder.cardIdText.setText(card.getILlNumberInfo());
        // 只有第一项显示"本人"标识
        if (position == 0){
            holder.selfButton.setVisibility(View.VISIBLE);
        }else {
            holder.selfButton.setVisibility(View.GONE);
        }
        // The certificate type label is followed by a full-width colon.
        holder.cardTypeText.setText(card.getCertType()+"：");


    }


    class CardViewHolder extends BaseHolder {

        RelativeLayout cardLayout;
        ImageView arrowImage;
        TextView patientName;
        TextView patientInfo;
        TextView patientIdText;
        TextView patientPhone;
        TextView cardIdText;
        CommonButton noRealNameButton;

        CommonButton realNameButton;

        CommonButton selfButton;

        TextView cardTypeText;


        public CardViewHolder(View view) {
            super(view);
            cardLayout = (RelativeLayout) view.findViewById(R.id.card_rl);
            arrowImage = (ImageView) view.findViewById(R.id.arrow_iv);
            patientName = (TextView) view.findViewById(R.id.pat_name_tv);
            patientInfo = (TextView) view.findViewById(R.id.pat_data_tv);
            patientIdText = (TextView) view.findViewById(R.id.pat_id_tv);
            patientPhone = (TextView) view.findViewById(R.id.pat_phone_tv);
            cardIdText = (TextView) view.findViewById(R.id.pat_card_id_tv);
            selfButton = (CommonButton) view.findViewById(R.id.self_cb);
            realNameButton = (CommonButton) view.findViewById(R.id.real_name_cb);
            noRealNameButton = (CommonButton) view.findViewById(R.id.no_real_name_cb);
            cardTypeText = (TextView) view.findViewById(R.id.pat_card_type_txt_tv);




            // Both real-name buttons are hidden once per holder, and binding never shows them
            // again.
            noRealNameButton.setVisibility(View.GONE);
            realNameButton.setVisibility(View.GONE);


        }
    }


}
