/*
 * Shows the prescription evaluation success screen, whose only action is a button that closes it.
 */
package brirolin.ui.activity.evaluate;

import android.os.Bundle;
import android.view.View;

import brirolin.R;
import modulebase.ui.base.BaseActivity;

/**
 * 处方成功页面
 */
public class PrescriptionSuccessPageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prescri_ption_success_activity);

        setBarBack();
        setBarColor();
        setBarTvText(1, "处方评价");

        bindFinishButton();
    }

    private void bindFinishButton() {
        // The over_tv button only finishes this activity and sends nothing back.
        findViewById(R.id.over_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
