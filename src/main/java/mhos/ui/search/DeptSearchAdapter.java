/*
 * Lists department search results by name in a list adapter. A row is inflated once and then
 * reused through the DeptViewHolder stored in its tag.
 */
package mhos.ui.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import mhos.R;
import mhos.net.res.registered.DeptsMinorRes;

public class DeptSearchAdapter extends BaseListAdapter<DeptsMinorRes> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {

        DeptViewHolder holder ;

        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_dept_search,null);
            holder = new DeptViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (DeptViewHolder) convertView.getTag();
        }

        // Reads the base class's list field directly, and each entry's deptname becomes the row
        // text.
        DeptsMinorRes data = list.get(position);
        holder.nameText.setText(data.deptname);

        return convertView;
    }

    public static class DeptViewHolder{

        private TextView nameText;

        DeptViewHolder(View view){
            nameText = (TextView) view.findViewById(R.id.tv);
        }

    }

}
