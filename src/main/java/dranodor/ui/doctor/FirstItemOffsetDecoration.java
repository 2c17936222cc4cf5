/*
 * Adds extra space on one side of the first item in a RecyclerView and leaves every other item
 * untouched. edge picks the side and spacing sets the size.
 */
package dranodor.ui.doctor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FirstItemOffsetDecoration extends RecyclerView.ItemDecoration {
    //间距
    private int spacing = 20;
    //0表示L  1表示T  2表示R  3表示B
    private int edge;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call clears outRect to zero, so later items get no offset.
        super.getItemOffsets(outRect, view, parent, state);
        // While a view is being removed this can return NO_POSITION (-1), which fails the pos == 0
        // check and gets no offset.
        int pos = parent.getChildAdapterPosition(view);

        if (pos == 0) {
            // With edge at its default 0, the first item gets a 20-pixel inset on its left.
            switch (edge) {
                case 0:
                    outRect.left = spacing;
                    break;
                case 1:
                    outRect.top = spacing;
                    break;
                case 2:
                    outRect.right = spacing;
                    break;
                case 3:
                    outRect.bottom = spacing;
                    break;
                default:
                    break;
            }
        }
    }

}
