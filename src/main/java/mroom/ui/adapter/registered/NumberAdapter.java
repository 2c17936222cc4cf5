package mroom.ui.adapter.registered;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;

import mhos.net.res.registered.WsResNum;
import mroom.R;
import mroom.ui.popup.ResNumPopup;

/**
 * 号源，点击选中后交给弹窗
 */
public class NumberAdapter extends BaseRecyclerAdapter<WsResNum> {
    private final ResNumPopup popup;

    public NumberAdapter(ResNumPopup popup) {
        this.popup = popup;
    }

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new BaseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mroom_item_number, parent, false));
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int position) {
        WsResNum num = getItem(position);
        TextView numberTv = holder.findView(R.id.number_tv);
        numberTv.setText(num.numno + "号 " + (num.numtime == null ? "" : num.numtime));
    }

    @Override
    public void onItemClick(View view, int position) {
        popup.onNumberSelected(getItem(position));
    }
}
