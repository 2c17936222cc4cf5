/*
 * List adapter showing one row per HospitalCard, reusing convert views through a MedCardViewHolder
 * kept in the view tag.
 */
package lorrizo.ui.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;
import com.lorrizo.R;
import modulebase.net.res.pat.HospitalCard;

/**
 * 描述 医院与就诊卡号对应的关系 maybe 有多个
 *
 */

public class HospitalCardAdapter extends BaseListAdapter<HospitalCard> {
    @Override
    protected View getItemView(int i, View view, ViewGroup viewGroup) {
        MedCardViewHolder viewHolder;
        // A view is inflated and tagged with a new holder only when none is offered for reuse;
        // otherwise the holder comes back from the tag.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lorrizo_item_pat_card, viewGroup, false);
            viewHolder = new MedCardViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MedCardViewHolder) view.getTag();
        }
        HospitalCard card = getItem(i);
        // The card number is followed directly by the text from getHosPatidTypeString, with no
        // separator.
        viewHolder.cardNoText.setText(card.medcardno + card.getHosPatidTypeString());
        return view;
    }

    public static class MedCardViewHolder {
        private TextView cardNoText;

        MedCardViewHolder(View view) {
            cardNoText = (TextView) view.findViewById(R.id.card_tv);
        }
    }
}
