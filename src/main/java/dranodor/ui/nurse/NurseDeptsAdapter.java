/*
 * Shows nursing departments as a grid of icon-and-name cells and opens a doctor query screen for
 * the tapped department. The base recycler adapter's create and bind hooks forward to
 * createItemHolder and bindDept, which subclasses can override. The context is taken from the
 * parent view when a holder is created and is reused for image loading and for the grid layout
 * manager. createLayoutManager picks the column count from the current list size.
 */
package dranodor.ui.nurse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.list.library.adapter.recycler.BaseRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import modulebase.data.doc.DeptsMinorBean;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;

import dranodor.R;
import dranodor.net.res.nurse.NurseDeptsRes;
import dranodor.ui.activity.doc.MDocQueryActivity;

public class NurseDeptsAdapter extends BaseRecyclerAdapter<NurseDeptsRes> {

    /**
     * Set in createItemHolder and holds null until the first holder has been created.
     */
    private Context context;

    @Override
    protected BaseHolder onCreateHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int i) {
        bindDept((NurseDeptViewHolder) holder, i);
    }

    protected NurseDeptViewHolder createItemHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.mdoc_item_nursing_main, null);
        return new NurseDeptViewHolder(view);
    }

    protected void bindDept(NurseDeptViewHolder holder, int position) {
        NurseDeptsRes bean = getItem(position);
        // Passes the default department image as the placeholder for the department icon.
        ImageLoader.loadWithPlaceholder(context, bean.deptIcon, R.drawable.default_dept_image, holder.icon);
        holder.name.setText(bean.deptName);
    }

    /**
     * Copies only the name and code into a DeptsMinorBean, which goes to MDocQueryActivity
     * together with the extra "1".
     */
    @Override
    public void onItemClick(View view, int position) {
        NurseDeptsRes bean = getItem(position);
        DeptsMinorBean minorBean = new DeptsMinorBean();
        minorBean.deptName = bean.deptName;
        minorBean.deptCode = bean.deptCode;
        ActivityLauncher.startActivity(MDocQueryActivity.class, minorBean, "1");
    }

    class NurseDeptViewHolder extends BaseHolder {

        private ImageView icon;
        private TextView name;

        public NurseDeptViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.nursing_iv);
            name = (TextView) itemView.findViewById(R.id.nursing_name_tv);
        }
    }

    /**
     * Picks column counts so that common sizes fill whole rows. With 5 or 10 departments there are
     * 5 columns, giving one or two full rows. With 4 or 8 there are 4 columns. Any other count
     * uses 3, so 7 departments form rows of 3, 3 and 1. The list and context are read at call
     * time, so the result reflects the data set before this call.
     */
    public GridLayoutManager createLayoutManager() {
        int spanCount;
        switch (list.size()) {
            case 5:
            case 10:
                spanCount = 5;
                break;
            case 8:
            case 4:
                spanCount = 4;
                break;
            default:
                spanCount = 3;
                break;
        }
        return new GridLayoutManager(context, spanCount);
    }

}
