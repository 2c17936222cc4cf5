package modulebase.ui.adapter.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mbase.R;
import modulebase.ui.bean.MCertificateBean;

/**
 * 证件类型列表
 */
public class CertificateAdapter extends BaseAdapter {
    private List<MCertificateBean> list = new ArrayList<>();
    private int selectPosition = -1;

    public void setData(List<MCertificateBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MCertificateBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mbase_item_popup_text, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.item_tv);
        textView.setText(getItem(position).cardName);
        textView.setTextColor(position == selectPosition ? 0xff3b9dff : 0xff333333);
        return convertView;
    }
}
