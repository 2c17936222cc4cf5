/*
 * Shows one hospital's cards as rows, each with a type label and a card number, and is used inside
 * a hospital row. Tapping a card's layout posts a HospitalCardEvent on the default EventBus. The
 * event has type 2, carries the tapped card with the hospital id given at construction, and is
 * targeted at CardHisHosActivity.
 */
package lorrizo.ui.hoscard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import card.res.R;

import com.list.library.adapter.list.BaseListAdapter;

import modulebase.net.res.pat.HospitalCard;

import lorrizo.ui.activity.cards.his.CardHisHosActivity;

import org.greenrobot.eventbus.EventBus;

import lorrizo.ui.event.HospitalCardEvent;

public class HospitalCardAdapter extends BaseListAdapter<HospitalCard>
{


    /**
     * Hospital id that is written into each tapped card before its event is posted.
     */
    private String orgId;

    public HospitalCardAdapter(String orgId)
    {
        this.orgId = orgId;
    }

    @Override
    protected View getItemView(int position, View view, ViewGroup parent)
    {
        HospitalCardHolder holder = null;
        if (view == null)
        {

            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lorrizo_item_his_hos_card, null);
            holder = new HospitalCardHolder(view);
            view.setTag(holder);
        }
        else
        {
            holder = (HospitalCardHolder) view.getTag();
        }
        HospitalCard card = getData().get(position);
        // The type name is followed by a full-width colon, while the number goes in its own view.
        holder.typeTv.setText(card.getHosPatidTypeString() + "：");
        holder.numberTv.setText(card.medcardno);
        //监听
        holder.cardLayout.setOnClickListener(new ChildClickListener(position));
        return view;
    }

    @Override
    protected void onItemViewClick(int position, int viewId)
    {
        if (R.id.card_ll == viewId)
        {
            HospitalCardEvent event = new HospitalCardEvent();
            event.type = 2;
            event.setTargets(CardHisHosActivity.class);
            event.hospitalCard = getItem(position);
            // Sets hosId on the card object held in this adapter's list, so the hospital id stays
            // on that card after the event is posted.
            event.hospitalCard.hosId = orgId;
            EventBus.getDefault().post(event);
        }
    }

    public static class HospitalCardHolder
    {
        private TextView typeTv, numberTv;

        private LinearLayout cardLayout;

        HospitalCardHolder(
                View view
        )
        {
            typeTv = (TextView) view.findViewById(R.id.card_type_tv);
            numberTv = (TextView) view.findViewById(R.id.card_number_tv);
            cardLayout = (LinearLayout) view.findViewById(R.id.card_ll);
        }
    }
}
