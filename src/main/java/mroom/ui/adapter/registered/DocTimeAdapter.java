package mroom.ui.adapter.registered;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;

import java.util.List;

import mroom.net.res.registered.YyghYyysVo;
import mroom.ui.doctor.DeptDocsAdapter;
import mroom.ui.registered.list.DeptDocListPage;

/**
 * 出诊医生和科室列表，行视图同医生搜索结果；点击进入挂号
 */
public class DocTimeAdapter extends BaseRecyclerAdapter<YyghYyysVo> {
    private final Context context;
    private final DeptDocListPage page;
    private final DeptDocsAdapter rows = new DeptDocsAdapter();
    private View head;

    public DocTimeAdapter(Context context, DeptDocListPage page) {
        this.context = context;
        this.page = page;
    }

    @Override
    public void setData(List<YyghYyysVo> data) {
        super.setData(data);
        rows.setData(list);
    }

    public int getHeadCount() {
        return head == null ? 0 : 1;
    }

    public void addHead(View view) {
        head = view;
        addHeaderView(view);
    }

    public void removeHead(int index) {
        head = null;
        addHeaderView(null);
    }

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        FrameLayout box = new FrameLayout(context);
        box.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseHolder(box);
    }

    @Override
    protected void onBindHolder(BaseHolder holder, int position) {
        FrameLayout box = (FrameLayout) holder.itemView;
        View old = box.getChildAt(0);
        View row = rows.getView(position, old, box);
        if (row != old) {
            box.removeAllViews();
            box.addView(row);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        page.openRegisterPage(getItem(position));
    }
}
