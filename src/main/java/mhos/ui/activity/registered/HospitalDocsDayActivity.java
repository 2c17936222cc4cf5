/*
 * Same-day registration screen that builds one number-source page for today's date and uses that
 * page's view as its whole content.
 */
package mhos.ui.activity.registered;

import android.os.Bundle;

import com.library.baseui.utile.time.DateUtil;

import java.util.Date;

import mhos.ui.register.SchemeNumberPage;

import modulebase.ui.base.BaseActivity;

/**
 * 当日挂号的号源选择
 */

public class HospitalDocsDayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String deptId = getStringExtra("arg0");
        String deptName = getStringExtra("arg1");
        String hosId = getStringExtra("arg2");
        // Today's date in yyyyMMdd form is the date the page lists numbers for.
        String tody = DateUtil.formatDate(new Date(),"yyyyMMdd");
        SchemeNumberPage page = new SchemeNumberPage(this, hosId, deptId, deptName, tody, 1);
        // The page's view becomes the content before the bar calls, so those calls act on views
        // that now exist.
        setContentView(page.getView());
        setBarColor();
        setBarBack();
        setBarTvText(1, deptName);
    }
}
