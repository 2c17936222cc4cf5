/*
 * Lets the user choose between checks and inspections, and opens ExasMeActivity with "1" for
 * checks or "2" for inspections. The "arg0" extra controls both the bar title and the taps: only
 * when it is empty do the two taps open the record list. When it is set, the title changes and
 * tapping either item does nothing here.
 */
package mhos.ui.activity.examine;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import mhos.R;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;

/**
 * Description:检查检验类型
 */

public class ExaminationTypeActivity extends BaseActivity {

    private TextView testTv;//检查
    private TextView inspectTv;//检验


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_exa_type);
        setBarColor();
        setBarBack();
        // An empty or missing "arg0" means browsing the user's own records; any other value shows
        // the ordering title instead.
        if(TextUtils.isEmpty(getStringExtra("arg0"))){
            setBarTvText(1,"我的检查检验");
        }else{
            setBarTvText(1,"开检查检验");
        }
        initViews();
    }

    private void initViews(){
        testTv = (TextView) findViewById(R.id.test_tv);
        inspectTv = (TextView) findViewById(R.id.inspect_tv);

        testTv.setOnClickListener(this);
        inspectTv.setOnClickListener(this);
    }


    @Override
    protected void onClick(int id) {
        if(id == R.id.test_tv){
            if(TextUtils.isEmpty(getStringExtra("arg0"))) {
                // ExasMeActivity treats "1" as check mode and any other value, such as this "2"
                // below, as inspect mode.
                ActivityLauncher.startActivity(ExasMeActivity.class, new String[]{"1"});
            }
        }else if(id == R.id.inspect_tv){
            if(TextUtils.isEmpty(getStringExtra("arg0"))) {
                ActivityLauncher.startActivity(ExasMeActivity.class, new String[]{"2"});
            }
        }else super.onClick(id);
    }
}
