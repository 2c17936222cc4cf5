/*
 * RecyclerView adapter that shows each department as an icon and a name.
 */
package evnelia.ui.continuation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import evnelia.R;
import evnelia.net.res.continuation.ContinuationDeptRes;

import modulebase.utile.image.ImageLoader;

public class DeptAdapter extends BaseRecyclerAdapter<ContinuationDeptRes> {
    private Context context;

    @Override
    protected DeptViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The parent's context is saved here and read in onBindHolder, so binding depends on a
        // holder having been created first, which RecyclerView always does.
        this.context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.evnelia_item_dept, parent, false);
        return new DeptViewHolder(view);
    }

    @Override
    protected void onBindHolder(BaseHolder baseHolder, int position) { DeptViewHolder holder = (DeptViewHolder) baseHolder;
        ContinuationDeptRes res = getItem(position);
        // The placeholder image is shown while the icon loads and also when deptIcon gives no
        // usable image.
        ImageLoader.loadWithPlaceholder(context,res.deptIcon,R.drawable.default_hot_dept,holder.iconView);
        holder.nameView.setText(res.deptName);
    }

    static class DeptViewHolder extends BaseHolder {
        private ImageView iconView;
        private TextView nameView;

        DeptViewHolder(View view) {
            super(view);
            iconView = (ImageView) findView(R.id.dept_icon_iv);
            nameView = (TextView) findView(R.id.dept_name_tv);
        }
    }
}
