/*
 * Hosts a single non-swiping pager page whose content and title depend on the arg0 extra: a doctor
 * list for modes 0, 1, 2 and 4, or the selected-replies page for mode 3. When a "bean" department
 * is supplied, its name and code, plus the sub-department flag in modes 0 and 4, are copied into a
 * DeptsMinorRes so the list starts filtered by that department. The bar's right item leads to
 * prescriptions or consultations, depending on the same mode.
 */
package dranodor.ui.activity.doc;

import android.os.Bundle;

import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import modulebase.data.doc.DeptsMinorBean;
import modulebase.db.newmsg.NewMsgService;
import modulebase.ui.adapter.TabPagerAdapter;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import dranodor.R;
import dranodor.net.res.department.DeptsMinorRes;
import dranodor.ui.dept.DoctorListFragment;

public class MDocQueryActivity extends BaseActivity {

    private ViewPagerNotSlide pager;
    private TabPagerAdapter pagerAdapter;
    private int consultType;//0、4 找医生 1 找护理 2 在线续方 3 精选回复
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_query);
        setBarBack();
        setBarColor();
        pager = findViewById(R.id.vp);
        pagerAdapter = new TabPagerAdapter(buildPages());
        pager.setAdapter(pagerAdapter);
    }

    private ArrayList<ListBasePage> buildPages() {
        ArrayList<ListBasePage> pages = new ArrayList<>();
        // Parsed with 0 as the fallback, so a missing or non-numeric argument behaves like mode 0;
        // any value outside 0 to 4 leaves the page list empty.
        consultType = MoneyUtil.parseInt(getStringExtra("arg0"), 0);
        if (consultType == 0 || consultType == 4) {
            // 找医生（带deptName,stdDeptId,subDepartment）
            setBarTvText(1, "找医生");
            DeptsMinorBean dept = (DeptsMinorBean) getObjectExtra("bean");
            if (dept == null)
                pages.add(new DoctorListFragment(this, consultType));
            else {
                DeptsMinorRes deptsMinorRes = new DeptsMinorRes();
                deptsMinorRes.deptName = dept.deptName;
                deptsMinorRes.stdDeptId = dept.deptCode;
                // Only modes 0 and 4 copy subDepartment. When it is true, the title changes and a
                // consultations item is added to the bar, which is how entries from
                // MDocOnlineActivity appear.
                deptsMinorRes.subDepartment = dept.subDepartment;
                if (dept.subDepartment) {
                    setBarTvText(1, "咨询医生");
                    setBarTvText(2, -16215041, "我的咨询");
                }
                pages.add(new DoctorListFragment(this, consultType, deptsMinorRes));
            }
        } else if (consultType == 1) {
            setBarTvText(1, "找护理");
            DeptsMinorBean dept = (DeptsMinorBean) getObjectExtra("bean");
            if (dept == null)
                pages.add(new DoctorListFragment(this, consultType));
            else {
                DeptsMinorRes deptsMinorRes = new DeptsMinorRes();
                deptsMinorRes.deptName = dept.deptName;
                deptsMinorRes.stdDeptId = dept.deptCode;
                pages.add(new DoctorListFragment(this, consultType, deptsMinorRes));
            }
        } else if (consultType == 2) {
            setBarTvText(1, "在线续方");
            setBarTvText(2, -16215041, "我的处方");
            DeptsMinorBean dept = (DeptsMinorBean) getObjectExtra("bean");
            if (dept == null)
                pages.add(new DoctorListFragment(this, consultType));
            else {
                DeptsMinorRes deptsMinorRes = new DeptsMinorRes();
                deptsMinorRes.deptName = dept.deptName;
                deptsMinorRes.stdDeptId = dept.deptCode;
                pages.add(new DoctorListFragment(this, consultType, deptsMinorRes));
            }
        } else if (consultType == 3) {
            // 精选回复
            setBarTvText(1, "精选回复");
            // The page class is looked up by name through the application.
            pages.add(application.openPage(this,"MDocQueryConsultChoicenessPager"));
        }
        return pages;
    }

    @Override
    protected void option() {
        if (!application.isLogin()) {
            ToastUtil.showToast("请登录");
            Class<?> cls = application.getActivityClass("MAccountLoginActivity");
            ActivityLauncher.startActivity(cls);
            return;
        }
        // Mode 2 opens the prescription list; every other mode opens the consultation list with
        // "2".
        if (consultType==2)
            ActivityLauncher.startActivity(application.getActivityClass("MePreActivity"));
        else
            ActivityLauncher.startActivity(application.getActivityClass("MyConsultActivity"), new String[]{"2"});
    }

    @Override
    public void setNoReadSize() {
        // Unread counts are fetched only for logged-in users.
        if (!isLogin)
            return;
        NewMsgService.getMsgCountBean();
    }
}
