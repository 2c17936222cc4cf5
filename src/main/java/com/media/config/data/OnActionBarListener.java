/*
 * Supplies a custom action bar view for an action type and finds its back and option text views.
 */
package com.media.config.data;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.io.Serializable;

public interface OnActionBarListener extends Serializable {
    View getBarView(Context context, int actionType);

    TextView getBackView(View actionBarView);

    TextView getOptionView(View actionBarView);
}
