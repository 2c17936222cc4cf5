package modulebase.ui.view.card;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * 白底圆角卡片
 */
public class CommonCardView extends CardView {

    public CommonCardView(Context context) {
        super(context);
        init();
    }

    public CommonCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        setRadius(6 * density);
        setCardElevation(2 * density);
        setCardBackgroundColor(0xffffffff);
    }
}
