/*
 * Lists the nurse's own service records, showing each one's name, intro, a price prefixed with the
 * yuan sign, and a service duration in hours. Rows are reused through a holder kept in the view's
 * tag, so the views are looked up once per inflated row.
 */
package dranodor.ui.nurse;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import dranodor.R;
import dranodor.net.res.nurse.NurseServiceRes;

public class MyServiceAdapter extends BaseListAdapter<NurseServiceRes> {
    @SuppressLint("SetTextI18n")
    @Override
    protected View getItemView(int position, View view, ViewGroup parent) {
        MyServiceHolder holder;
        // A first-time row is inflated and tagged with its holder. A recycled row gets its holder
        // back from the tag.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_my_service, null);
            holder = new MyServiceHolder(view);
            view.setTag(holder);
        } else {
            holder = (MyServiceHolder) view.getTag();
        }

        NurseServiceRes record = getItem(position);

        holder.serviceTime = (TextView) view.findViewById(R.id.service_time_tv);
        holder.serviceName.setText(record.serveName);
        holder.intro.setText(record.serveIntro);
        holder.price.setText("￥" + record.getServePrice());
        // The duration label is joined with the hours and the hours suffix. For example, a
        // serveTime of 3 gives "服务时长3小时".
        holder.serviceTime.setText("服务时长" + record.serveTime + "小时");
        return view;
    }

    public static class MyServiceHolder {
        TextView serviceName, price, intro, serviceTime;

        MyServiceHolder(View view) {
            serviceName = view.findViewById(R.id.project_name_tv);
            price = view.findViewById(R.id.price_tv);
            intro = view.findViewById(R.id.context_tv);
            serviceTime = view.findViewById(R.id.service_time_tv);
        }
    }
}
