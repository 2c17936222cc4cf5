/*
 * Shows a confirmation screen after a submission: it displays the text passed as "arg0", opens
 * MyApplyListActivity when the see-data view is tapped, and on back runs the normal back handling
 * before starting the class the application resolves for "MDocFunsActivity".
 */
package mmine.ui.activity.mailing;

import android.os.Bundle;
import android.widget.TextView;

import mmine.R;
import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;

public class SubmitSuccessfullyActivity extends BaseActivity {

    private TextView seeDataTv, carefulTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmine_activity_submit_successfully);
        setBarBack();
        setBarTvText(1, "提交成功");
        initViews();
    }

    private void initViews() {
        seeDataTv = (TextView) findViewById(R.id.tvSeeData);
        carefulTv = (TextView) findViewById(R.id.tvCareful);
        // The caller supplies the message to show in the "arg0" extra.
        carefulTv.setText(getStringExtra("arg0"));
        seeDataTv.setOnClickListener(this);
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id == R.id.tvSeeData) {
            ActivityLauncher.startActivity(MyApplyListActivity.class);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and only then is the next screen started.
        super.onBackPressed();
        ActivityLauncher.startActivity(application.getActivityClass("MDocFunsActivity"));
    }
}
