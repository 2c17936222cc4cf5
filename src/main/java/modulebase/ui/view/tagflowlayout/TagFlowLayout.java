package modulebase.ui.view.tagflowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 标签流式布局：点击选中/取消（选中的标签setSelected），最多选maxSelectCount个，0为不可选
 */
public class TagFlowLayout extends FlowLayout implements View.OnClickListener {
    private TagAdapter adapter;
    private int maxSelectCount = -1;
    private Set<Integer> selected = new LinkedHashSet<>();
    private OnTagClickListener listener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(this, i, adapter.getItem(i));
            view.setTag(i);
            view.setOnClickListener(this);
            addView(view);
        }
    }

    /**
     * @param count -1不限，0不可选
     */
    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public Set<Integer> getSelectedList() {
        return new LinkedHashSet<>(selected);
    }

    public void clearSelection() {
        selected.clear();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        if (selected.contains(position)) {
            selected.remove(position);
            v.setSelected(false);
        } else if (maxSelectCount < 0 || selected.size() < maxSelectCount) {
            selected.add(position);
            v.setSelected(true);
        }
        if (listener != null) {
            listener.onTagClick(v, position, this);
        }
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
