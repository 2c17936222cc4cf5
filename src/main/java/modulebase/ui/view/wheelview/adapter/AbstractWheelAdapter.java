package modulebase.ui.view.wheelview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 滚轮数据：条目布局itemResource中id为itemTextResource的TextView显示getItemText
 * 当前选中项（currentItem）用selectedSize字号，其余用normalSize
 */
public abstract class AbstractWheelAdapter {
    private Context context;
    private int itemResource;
    private int itemTextResource;
    private int currentItem;
    private int selectedSize, normalSize;
    private ArrayList<View> itemViews = new ArrayList<>();

    protected AbstractWheelAdapter(Context context, int itemResource, int itemTextResource, int currentItem, int selectedSize, int normalSize) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.currentItem = currentItem;
        this.selectedSize = selectedSize;
        this.normalSize = normalSize;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = cachedView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(itemResource, parent, false);
        }
        TextView textView = (TextView) (itemTextResource == 0 ? view : view.findViewById(itemTextResource));
        textView.setText(getItemText(index));
        textView.setTextSize(index == currentItem ? selectedSize : normalSize);
        itemViews.add(textView);
        return view;
    }

    /**
     * 当前显示的条目文字控件
     */
    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    /**
     * 滚轮重建条目前调用
     */
    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        itemViews.clear();
    }
}
