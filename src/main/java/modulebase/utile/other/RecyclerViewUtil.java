/*
 * Sets a RecyclerView up for use inside another scrolling parent: no nested scrolling, no fixed
 * size and no focus.
 */
package modulebase.utile.other;

import androidx.recyclerview.widget.RecyclerView;

/**
 * desc : RecyclerView快捷设置辅助类
 */
public class RecyclerViewUtil {
    /** 禁用recyclerView的嵌套滚动，不固定大小，禁用焦点聚焦 */
    public static void disableScrollAndFocus(RecyclerView recyclerView) {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setFocusable(false);
    }
}
