/*
 * Offers five examination categories and opens ChecksActivity for the chosen one. Each click
 * stores a type code and display name, then launches with the same argument order: patient, the
 * three extras read at creation, code and name. Clicks on other views get only the base handler.
 */
package mhos.ui.activity.check;

import android.os.Bundle;
import android.view.View;

import mhos.R;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppLog;

public class ChectCategoryActivity extends BaseActivity {
    private String patientNo;
    private String visitNo;
    private String visitDate;
    /**
     * Holds only the most recent choice; each click overwrites both fields before launching.
     */
    private String reportTypeCode;//检查类型  inspcettyp_bchao
    private String reportTypeName;//检查类型
    private IllPatRes patient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chect_category);
        setBarBack();
        setBarColor();
        setBarTvText(1, "检查报告");
        patient = (IllPatRes) getObjectExtra("bean");
        patientNo = getStringExtra("arg0");
        visitNo = getStringExtra("arg1");
        visitDate = getStringExtra("arg2");
        findViewById(R.id.check_1_ll).setOnClickListener(this);
        findViewById(R.id.check_2_ll).setOnClickListener(this);
        findViewById(R.id.check_3_ll).setOnClickListener(this);
        findViewById(R.id.check_4_ll).setOnClickListener(this);
        findViewById(R.id.check_5_ll).setOnClickListener(this);
        // Logs the received patient and extras once at creation; null values print as "null" in
        // the concatenated message.
        AppLog.logWithTag("opopopp",patient+"      "+patientNo+"      "+visitNo+"      "+visitDate);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // All five branches differ only in their code and name pair. Adding a category needs a
        // clickable layout registered in onCreate and a branch here with its own pair.
        if (v.getId() == R.id.check_1_ll){
            reportTypeCode="inspcettyp_bchao";
            reportTypeName="B超";
            ActivityLauncher.startActivity(ChecksActivity.class,patient,patientNo,visitNo,visitDate,reportTypeCode,reportTypeName);
        }else if (v.getId() == R.id.check_2_ll){
            reportTypeCode="inspcettyp_pacs";
            reportTypeName="放射";
            ActivityLauncher.startActivity(ChecksActivity.class,patient,patientNo,visitNo,visitDate,reportTypeCode,reportTypeName);

        }else if (v.getId() == R.id.check_3_ll){
            reportTypeCode="inspcettyp_bingli";
            reportTypeName="病理";
            ActivityLauncher.startActivity(ChecksActivity.class,patient,patientNo,visitNo,visitDate,reportTypeCode,reportTypeName);
        }else if (v.getId() == R.id.check_4_ll){
            reportTypeCode="inspcettyp_xindian";
            reportTypeName="心电";
            ActivityLauncher.startActivity(ChecksActivity.class,patient,patientNo,visitNo,visitDate,reportTypeCode,reportTypeName);
        }else if (v.getId() == R.id.check_5_ll){
            reportTypeCode="inspcettyp_neijing";
            reportTypeName="内镜";
            ActivityLauncher.startActivity(ChecksActivity.class,patient,patientNo,visitNo,visitDate,reportTypeCode,reportTypeName);
        }
    }
}
