/*
 * Shows a list of card-type code strings, turning each code into its display name through
 * formatType when a row is bound.
 */
package lorrizo.ui.hoscard;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import card.res.R;

import com.list.library.adapter.list.BaseListAdapter;

//卡类型
public class CardTypeAdapter extends BaseListAdapter<String>
{

    @Override
    protected View getItemView(int position, View view, ViewGroup parent)
    {
        CardTypeHolder holder = null;
        if (view == null)
        {
            // Inflating with the parent and false gives the row the parent's layout params without
            // attaching it to the parent.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lorrizo_item_his_cardtype, parent, false);
            holder = new CardTypeHolder(view);
            view.setTag(holder);
        }
        else
        {
            holder = (CardTypeHolder) view.getTag();
        }

        holder.nameTv.setText(formatType(getItem(position)));
        return view;
    }

    /**
     * Maps the codes "0" through "4" to their card-type names. Null, empty or any other code gives
     * an empty string; for example, "2" gives "市民卡" and "5" gives "".
     */
    public String formatType(String patType){
        if (TextUtils.isEmpty(patType)){
            return "";
        }else if ("0".equals(patType)){
            return"省医保";
        }else if ("1".equals(patType)){
          return  "市医保";
        }else if ("2".equals(patType)){
            return"市民卡";
        }else if ("3".equals(patType)){
          return  "农保";
        }else if ("4".equals(patType)){
            return"就诊卡";
        }else{
            return "";
        }
    }

    public static class CardTypeHolder
    {
        private TextView nameTv;

        CardTypeHolder(
                View view
        )
        {
            nameTv = (TextView) view.findViewById(R.id.his_card_name_tv);
        }
    }
}
