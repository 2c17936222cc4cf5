/*
 * Confirms a successful signing request, showing the patient name from "arg0" and the team name
 * from "arg1". Any click handled here sends the user to the main screen.
 */
package dranodor.ui.activity.family.team;

import android.os.Bundle;
import android.widget.TextView;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;

import dranodor.R;

public class TeamSucceedActivity extends BaseActivity {

    private TextView patNameTv, teamNameTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_team_succeed);
        setBarColor();
        setBarBack();
        setBarTvText(1, "申请成功");
        initViews();
    }

    private void initViews() {
        String patName = getStringExtra("arg0");
        String teamName = getStringExtra("arg1");

        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        teamNameTv = (TextView) findViewById(R.id.team_name_tv);
        // The name is followed directly by the success phrase, and the team name is wrapped in
        // parentheses on its own line.
        patNameTv.setText(patName + "您已成功申请签约");
        teamNameTv.setText("(" + teamName + ")");

        findViewById(R.id.go_home_cb).setOnClickListener(this);
    }

    @Override
    protected void onClick(int id) {
        // The click id is passed to the base handler first, and then the main screen opens for
        // whichever view was tapped.
        super.onClick(id);
        ActivityLauncher.startActivity(application.getActivityClass("MainActivity"));
    }
}
