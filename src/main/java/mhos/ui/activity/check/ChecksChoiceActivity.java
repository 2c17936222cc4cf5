/*
 * Lets the user pick between two report sources and opens ChectCategoryActivity with that choice.
 * The patient and the two visit extras read at creation are forwarded unchanged; only the type
 * differs.
 */
package mhos.ui.activity.check;

import android.os.Bundle;
import android.view.View;

import mhos.R;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;

/**
 * 描          述： 检验检查报告来源
 */

public class ChecksChoiceActivity extends BaseActivity {
    private String checkType;
    private String visitId,admissionNo;
    private IllPatRes patient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checks_choice);
        setBarBack();
        setBarColor();
        setBarTvText(1,"检查报告");
        findViewById(R.id.check_1_ll).setOnClickListener(this);
        findViewById(R.id.check_2_ll).setOnClickListener(this);
        patient= (IllPatRes) getObjectExtra("bean");
        // Overwritten by either click, so the incoming value is never forwarded.
        checkType=getStringExtra("arg0");
        visitId=getStringExtra("arg1");
        admissionNo=getStringExtra("arg2");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.check_1_ll){
            // The first option maps to "1-1" and the second to "1-2", the two values
            // ChecksActivity treats as check reports.
            checkType="1-1";
            ActivityLauncher.startActivity(ChectCategoryActivity.class, patient, checkType, visitId, admissionNo);
        }else if (v.getId() == R.id.check_2_ll){
            checkType="1-2";
            ActivityLauncher.startActivity(ChectCategoryActivity.class,patient,checkType,visitId,admissionNo);
        }
    }
}
