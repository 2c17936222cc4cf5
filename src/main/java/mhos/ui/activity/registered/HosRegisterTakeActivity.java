/*
 * Confirmation screen that holds the registration result from the "bean" extra and, on its button,
 * opens the order details for that registration and then closes itself.
 */
package mhos.ui.activity.registered;

import android.os.Bundle;

import mhos.R;
import mhos.ui.activity.order.RegisteredOrderDetailsActivity;
import mhos.ui.bean.PayRegistrationSucceedData;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;

public class HosRegisterTakeActivity extends BaseActivity {


    private PayRegistrationSucceedData registerData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_register_take);
        setBarColor();
        setBarBack();
        setBarTvText(1, "预约挂号");
        findViewById(R.id.button_tv).setOnClickListener(this);
        // Kept in a field because the button handler needs its hosId, orderId and id later.
        registerData = (PayRegistrationSucceedData) getObjectExtra("bean");
    }

    @Override
    protected void onClick(int v) {
        if (v == R.id.button_tv) {
            // Passes hosId, orderId and id in that order, and the details screen receives them in
            // that order.
            ActivityLauncher.startActivity(RegisteredOrderDetailsActivity.class,
                    new String[]{registerData.hosId,registerData.orderId,registerData.id});
            finish();
        }
    }
}
