package evnelia.ui.continuation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseViewHolder;

import evnelia.R;
import evnelia.net.res.continuation.ContinuationDeptRes;

import modulebase.utile.image.ImageLoader;

public class DeptAdapter extends BaseRecyclerAdapter<ContinuationDeptRes, DeptAdapter.DeptViewHolder> {
    private Context context;

    @Override
    protected DeptViewHolder createHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.evnelia_item_dept, parent, false);
        return new DeptViewHolder(view);
    }

    @Override
    protected void bindHolder(DeptViewHolder holder, int position) {
        ContinuationDeptRes res = get(position);
        ImageLoader.loadWithPlaceholder(context,res.deptIcon,R.drawable.default_hot_dept,holder.iconView);
        holder.nameView.setText(res.deptName);
    }

    static class DeptViewHolder extends BaseViewHolder {
        private ImageView iconView;
        private TextView nameView;

        DeptViewHolder(View view) {
            super(view);
            iconView = (ImageView) findView(R.id.dept_icon_iv);
            nameView = (TextView) findView(R.id.dept_name_tv);
        }
    }
}
