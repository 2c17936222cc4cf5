/*
 * Shows hot departments as icon and name cells in a grid and forwards taps, with the HotStdDept
 * entry and its position, to an optional listener. createGridLayoutManager picks the column count
 * from how many entries the list holds at call time, so it must be called after the data is set
 * and again whenever the count changes. Compact mode strips the padding of cells as they are
 * created.
 */
package dranodor.ui.doctor3;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import modulebase.utile.image.ImageLoader;

import dranodor.R;
import dranodor.net.res.department.HotStdDept;

public class HotDeptAdapter extends BaseRecyclerAdapter {
    public OnItemClickListener listener;
    private Context context;
    /**
     * Read only when a cell is inflated, so cells created before setCompact keep their padding.
     */
    private boolean compact;//紧凑模式


    public HotDeptAdapter(Context context) {
        this.context = context;
    }

    /**
     * Compact cells have no padding of their own around the icon and the name.
     */
    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createHotDeptViewHolder(parent, viewType);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int position) {
        bindHotDeptViewHolder((HotDeptViewHolder) holder, position);
    }

    protected HotDeptViewHolder createHotDeptViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_dept_item, null);
        // Padding is cleared on the new view only; binding never touches it, so the mode is fixed
        // per cell.
        if (compact) view.setPadding(0, 0, 0, 0);
        return new HotDeptViewHolder(view);
    }

    protected void bindHotDeptViewHolder(HotDeptViewHolder holder, int position) {
        HotStdDept entity = (HotStdDept) list.get(position);
        // Entries without an icon URL get the default department image directly; otherwise the
        // same image is the placeholder for the remote load.
        if (TextUtils.isEmpty(entity.deptIcon)) {
            ImageLoader.loadResource(context, R.drawable.default_dept_image, holder.iconView);
        } else {
            ImageLoader.loadWithPlaceholder(context, entity.deptIcon, R.drawable.default_dept_image, holder.iconView);
        }
        holder.nameView.setText(entity.deptName);
    }

    @Override
    public void onItemClick(View view, int position) {
        HotStdDept hotStdDept = (HotStdDept) list.get(position);
        // Taps before setListener are ignored rather than failing.
        if (null != listener) {
            listener.onItemClick(hotStdDept, position);
        }
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    public static class HotDeptViewHolder extends BaseHolder {
        ImageView iconView;
        TextView nameView;

        public HotDeptViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.dept_icon_iv);
            nameView = itemView.findViewById(R.id.dept_name_tv);
        }
    }

    /**
     * 根据数据个数，创建不同列数的 LayoutManager
     *
     * @return GridLayoutManager
     */
    public GridLayoutManager createGridLayoutManager() {
        // Counts that fill whole rows get matching columns: 4 or 8 entries give 4 columns, 5 or 10
        // give 5. Any other count, 0 included, falls to 3, so 6 entries make two rows of 3 and 7
        // leave one cell on a third row.
        int size = list.size();
        int spanCount;
        switch (size) {
            case 4:
            case 8:
                spanCount = 4;
                break;
            case 5:
            case 10:
                spanCount = 5;
                break;
            default:
                spanCount = 3;
        }

        return new GridLayoutManager(context, spanCount);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(HotStdDept entity, int position);
    }
}
