/*
 * RecyclerView whose height can be capped from the XML attribute maxRecyclerViewHeight. The
 * attribute constructors read the value, and onMeasure turns a positive value into an AT_MOST
 * height spec.
 */
package modulebase.ui.view.maxList;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import modulebase.R;

public class MaxHeightRecyclerView extends RecyclerView{

    /**
     * Stays 0, meaning no cap, when the one-argument constructor is used or the attribute is
     * absent.
     */
    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // getLayoutDimension also returns match_parent (-1) and wrap_content (-2). Both fail the >
        // 0 test in onMeasure and leave the height uncapped.
        maxHeight = attributes.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxRecyclerViewHeight, maxHeight);
        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {

        if (maxHeight > 0) {
            // Replaces the parent's spec entirely. For example, a maxHeight of 300 px gives at
            // most 300 px even when the parent offered EXACTLY 500.
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthSpec, heightSpec);
    }
}
