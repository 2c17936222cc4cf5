package mmine.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项里的图片列表：自身不消费触摸，空白处的点击交给外层的列表项
 */
public class UntouchRecycleView extends RecyclerView {

    public UntouchRecycleView(Context context) {
        super(context);
    }

    public UntouchRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }
}
