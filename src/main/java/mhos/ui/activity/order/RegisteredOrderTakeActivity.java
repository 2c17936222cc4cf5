/*
 * Subclass of RegisteredOrderActivity that retitles the bar, blanks its second bar text, and loads
 * orders by giving orderPresenter only the current user's patient id.
 */
package mhos.ui.activity.order;

import android.os.Bundle;

import modulebase.net.res.pat.UserPat;

public class RegisteredOrderTakeActivity extends RegisteredOrderActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTvText(1, "预约取号");
        setBarTvText(2, 0xFF3B9DFF, "");
    }

    @Override
    protected void loadOrders() {
        UserPat pat = application.getUserPat();
        orderPresenter.setPatientOrderParams(pat.id);
    }
}
