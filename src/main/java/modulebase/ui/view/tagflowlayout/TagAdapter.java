package modulebase.ui.view.tagflowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签数据与标签控件
 */
public abstract class TagAdapter<T> {
    private List<T> datas;

    public TagAdapter(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(TagFlowLayout parent, int position, T t);
}
