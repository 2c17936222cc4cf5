/*
 * Lists a patient's medical cards in a recycler view, showing phone, card number, card type and
 * binding state. Binding colors the state text and shows or hides a bind hint depending on
 * bindingState. A tap on the state text goes through onItemChildClick, which hands the row's card
 * record to the listener from setListener.
 */
package lorrizo.ui.hoscard;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import card.res.R;

import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;

import lorrizo.net.res.hos.YyghHzxx;

//卡详情
public class HospitalCardDetailAdapter extends BaseRecyclerAdapter
{

    /**
     * Must be set before a state text is tapped, because onItemChildClick calls it directly.
     */
    OnCardItemSelectedListener listener;

    @Override
    protected BaseHolder onCreateHolder(
            ViewGroup parent,
            int viewType
    )
    {
        return createHolder(parent, viewType);
    }

    @Override
    protected void onBindHolder(
            BaseHolder holder,
            int dataPosition
    )
    {
        bindDetail((CardDetailHolder) holder, dataPosition);
    }


    public void setListener(OnCardItemSelectedListener listener)
    {
        this.listener = listener;
    }

    protected CardDetailHolder createHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mpatcatd_item_his_hos_card_details, parent, false);
        return new CardDetailHolder(view);
    }

    protected void bindDetail(CardDetailHolder holder, int position)
    {
        YyghHzxx hzxx = (YyghHzxx) getItem(position);

        holder.phoneTv.setText(hzxx.mobileno);
        holder.numberTv.setText(hzxx.medcardno);
        holder.stateTv.setText(hzxx.getBindingStateStr());
        holder.stateTv.setOnClickListener(new ChildClickListener(position));
        holder.typeTv.setText(hzxx.getMedCardType());
        // A bindingState of "1" gets white state text and hides the bind hint. Any other value,
        // including null (TextUtils.equals accepts null), gets state text in #FFC554 and shows the
        // hint.
        if (TextUtils.equals("1", hzxx.bindingState))
        {
            holder.stateTv.setTextColor(Color.parseColor("#ffffff"));

            holder.bindTv.setVisibility(View.GONE);
        }
        else
        {
            //设置颜色
            holder.stateTv.setTextColor(Color.parseColor("#FFC554"));
            holder.bindTv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onItemChildClick(View view, int position, int viewId)
    {
        // viewId is not checked, so every child click on the row sends that row's record.
        YyghHzxx hzxx = (YyghHzxx) getItem(position);
        listener.onSelected(hzxx);
    }

    class CardDetailHolder extends BaseHolder
    {

        TextView phoneTv, numberTv, stateTv, typeTv; //类型
        TextView bindTv;


        public CardDetailHolder(View itemView)
        {
            super(itemView);
            phoneTv = (TextView) itemView.findViewById(R.id.card_phone_tv);
            numberTv = (TextView) itemView.findViewById(R.id.card_number_tv);
            stateTv = (TextView) itemView.findViewById(R.id.card_bound_tv);
            typeTv = (TextView) findView(R.id.card_number_type_tv);
            bindTv = (TextView) findView(R.id.bind_text_tv);
        }
    }

    /**
     * Receives the full card record of the tapped row.
     */
    public interface OnCardItemSelectedListener
    {

        void onSelected(YyghHzxx yyghHzxx);
    }


}
