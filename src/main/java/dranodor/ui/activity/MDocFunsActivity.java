/*
 * Shows a grid of every app feature and turns each tap into a screen launch. onCreate registers
 * the activity itself as the click listener for every feature view, and onClick(int) maps the
 * tapped id to its target. A few entries (doctor search, hospital list, help, guide, online
 * doctors, main screen, and two web pages) open for anyone. Every other entry is behind a login
 * check and, once past it, mostly opens one shared patient-query screen with a different string
 * code per feature. Most targets are looked up by class name through the application object, so
 * only a few activity classes are imported here.
 */
package dranodor.ui.activity;

import android.os.Bundle;

import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import dranodor.R;
import dranodor.ui.activity.doc.MDocOnlineActivity;
import dranodor.ui.activity.doc.MDocQueryActivity;
import dranodor.ui.activity.hos.HospitalsActivity;
import dranodor.ui.activity.nurse.NetNurseMainActivity;

/**
 * 描述: 所有应用
 */
public class MDocFunsActivity extends BaseActivity {

    /**
     * Builds the page, styles the bar with the title text at position 1 plus a back action, then
     * registers every feature view. Each id registered below needs a matching branch in onClick;
     * an id with no branch falls into the final else, so it only triggers the login prompt when
     * logged out and does nothing when logged in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_funs);
        setBarColor();
        setBarTvText(1, "全部应用");
        setBarBack();

        findViewById(R.id.serve_doc_find_tv).setOnClickListener(this);
        findViewById(R.id.serve_dept_msg_tv).setOnClickListener(this);
        findViewById(R.id.serve_hos_guide_tv).setOnClickListener(this);
        findViewById(R.id.serve_hos_map_tv).setOnClickListener(this);
        findViewById(R.id.serve_hos_stop_car_tv).setOnClickListener(this);

        findViewById(R.id.hos_guide_tv).setOnClickListener(this);

        findViewById(R.id.hos_reg_tv).setOnClickListener(this);
        findViewById(R.id.hos_number_call_tv).setOnClickListener(this);
        findViewById(R.id.hos_price_pay_tv).setOnClickListener(this);
        findViewById(R.id.hos_report_tv).setOnClickListener(this);
        findViewById(R.id.hos_pic_tv).setOnClickListener(this);
        findViewById(R.id.hos_operation_tv).setOnClickListener(this);
        findViewById(R.id.hos_drug_tv).setOnClickListener(this);

        findViewById(R.id.hos_number_get_tv).setOnClickListener(this);
        findViewById(R.id.stay_hos_tv).setOnClickListener(this);
        findViewById(R.id.stay_price_pay_tv).setOnClickListener(this);
        findViewById(R.id.stay_price_day_query_tv).setOnClickListener(this);
        findViewById(R.id.stay_price_all_query_tv).setOnClickListener(this);
        findViewById(R.id.net_hos_con_tv).setOnClickListener(this);
        findViewById(R.id.net_hos_pre_tv).setOnClickListener(this);
        findViewById(R.id.net_hos_clinic_tv).setOnClickListener(this);
        findViewById(R.id.net_hos_nurse_tv).setOnClickListener(this);
        findViewById(R.id.net_health_tv).setOnClickListener(this);
        findViewById(R.id.health_tv).setOnClickListener(this);

        findViewById(R.id.me_record_reg_tv).setOnClickListener(this);
        findViewById(R.id.me_record_per_tv).setOnClickListener(this);
        findViewById(R.id.me_pats_tv).setOnClickListener(this);
        findViewById(R.id.medical_record_rack_tv).setOnClickListener(this);

        findViewById(R.id.hos_payment_record_tv).setOnClickListener(this);
        findViewById(R.id.hos_payment_get_tv).setOnClickListener(this);

    }

    /**
     * Branches run in two tiers: the first eight ids open without any login, and everything else
     * first passes the isLogin gate in the final else.
     */
    @Override
    protected void onClick(int viewId) {
        if (viewId == R.id.serve_doc_find_tv) {
            ActivityLauncher.startActivity(MDocQueryActivity.class);
        } else if (viewId == R.id.serve_dept_msg_tv) {
            ActivityLauncher.startActivity(HospitalsActivity.class, new String[]{"5"});
        } else if (viewId == R.id.serve_hos_guide_tv) {
            // getActivityClass resolves the target by its string name at runtime, so the name must
            // match one the application can resolve.
            ActivityLauncher.startActivity(application.getActivityClass("HelpActivity"), new String[]{"2"});
        } else if (viewId == R.id.hos_guide_tv) {
            ActivityLauncher.startActivity(application.getActivityClass("HosGuideActivity"));
        } else if (viewId == R.id.net_hos_con_tv) {
            ActivityLauncher.startActivity(MDocOnlineActivity.class);
        } else if (viewId == R.id.net_health_tv) {
            // Only branch that also finishes this screen, so pressing back from the main screen
            // does not return to the app list.
            ActivityLauncher.startActivity(application.getActivityClass("MainActivity"), new String[]{"5"});
            finish();
        } else if (viewId == R.id.serve_hos_map_tv) {
            // In-app map page: an MBaseWeb carries the url, title and type 1 to
            // MBaseWebFlyActivity, which receives the whole object instead of a string array.
            MBaseWeb webData = new MBaseWeb();
            webData.url = "https://map.example/locPosition/hos/index.html";
            webData.title = "院内导航";
            webData.type = 1;
            ActivityLauncher.startActivity(MBaseWebFlyActivity.class,webData);
        } else if (viewId == R.id.serve_hos_stop_car_tv) {
            // Parking page built the same way as the map entry, differing only in url and title.
            MBaseWeb webData = new MBaseWeb();
            webData.url = "https://park.example/application/park-template/2019-V2/index.html#/map?project=YOUR_PROJECT_ID";
            webData.title = "停车服务";
            webData.type = 1;
            ActivityLauncher.startActivity(MBaseWebFlyActivity.class,webData);
        }else {
            // 以下功能需要登录
            if (!application.isLogin()) {
                ToastUtil.showToast("请登录");
                ActivityLauncher.startActivity(application.getActivityClass("MAccountLoginActivity"));
                return;
            }
            // From here the user is known to be logged in, so the target screens can rely on that.
            if (viewId == R.id.net_hos_clinic_tv) {
                ActivityLauncher.startActivity(application.getActivityClass("MRoomHomeActivity"));
            } else if (viewId == R.id.net_hos_nurse_tv) {//护理
                // Only entry that uses the clear-top launch variant instead of a plain start.
                ActivityLauncher.startActivityClearTop(NetNurseMainActivity.class);
            } else if (viewId == R.id.hos_reg_tv) {
                // Most gated entries open the same HospitaliPatQueryActivity and differ only in
                // the single string code passed in; that screen picks its behaviour from the code,
                // so each code must stay one it recognises.
                ActivityLauncher.startActivity(application.getActivityClass("HospitaliPatQueryActivity"), new String[]{"101"});
            } else if (viewId == R.id.hos_number_call_tv) {
                ActivityLauncher.startActivity(application.getActivityClass("HospitaliPatQueryActivity"), new String[]{"4"});
            } else if (viewId == R.id.hos_price_pay_tv) {
                ActivityLauncher.startActivity(application.getActivityClass("HospitaliPatQueryActivity"), new String[]{"102"});
            } else if (viewId == R.id.hos_payment_record_tv) {//住院 缴费 记录
                ActivityLauncher.startActivity(application.getActivityClass("HospitaliPatQueryActivity"), new String[]{"115"});
            } else if (viewId == R.id.hos_payment_get_tv) {//住院缴费结果
                ActivityLauncher.startActivity(application.getActivityClass("HospitaliPatQueryActivity"), new String[]{"116"});
            } else if (viewId == R.id.hos_report_tv) {
                ActivityLauncher.startActivity(application.getActivityClass("HospitaliPatQueryActivity"), new String[]{"3"});
            } else if (viewId == R.id.hos_pic_tv) {
                ActivityLauncher.startActivity(application.getActivityClass("HospitaliPatQueryActivity"), new String[]{"111"});
            } else if (viewId == R.id.hos_operation_tv) {
                ActivityLauncher.startActivity(application.getActivityClass("HospitaliPatQueryActivity"), new String[]{"11"});
            } else if (viewId == R.id.hos_drug_tv) {//药单查询
                ActivityLauncher.startActivity(application.getActivityClass("HospitaliPatQueryActivity"), new String[]{"5"});
            } else if (viewId == R.id.hos_number_get_tv) {//待领号查询
                ActivityLauncher.startActivity(application.getActivityClass("HospitaliPatQueryActivity"), new String[]{"106"});
            } else if (viewId == R.id.stay_hos_tv) {
                ActivityLauncher.startActivity(application.getActivityClass("HospitaliPatQueryActivity"), new String[]{"107"});
            } else if (viewId == R.id.stay_price_pay_tv) {
                ActivityLauncher.startActivity(application.getActivityClass("HospitaliPatQueryActivity"), new String[]{"103"});
            } else if (viewId == R.id.stay_price_day_query_tv) {
                ActivityLauncher.startActivity(application.getActivityClass("HospitaliPatQueryActivity"), new String[]{"104"});
            } else if (viewId == R.id.stay_price_all_query_tv) {
                ActivityLauncher.startActivity(application.getActivityClass("HospitaliPatQueryActivity"), new String[]{"105"});
            } else if (viewId == R.id.net_hos_pre_tv) {
                ActivityLauncher.startActivity(application.getActivityClass("ContinuationMainActivity"));
            } else if (viewId == R.id.health_tv) {
                ActivityLauncher.startActivity(application.getActivityClass("HospitaliPatQueryActivity"), new String[]{"113"});
            } else if (viewId == R.id.me_record_reg_tv) {
                ActivityLauncher.startActivity(application.getActivityClass("HospitaliPatQueryActivity"), new String[]{"108"});
            } else if (viewId == R.id.me_record_per_tv) {
                ActivityLauncher.startActivity(application.getActivityClass("HospitaliPatQueryActivity"), new String[]{"109"});
            } else if (viewId == R.id.me_pats_tv) {
                // Patient card list opens without an argument array, unlike the query screen
                // entries around it.
                ActivityLauncher.startActivity(application.getActivityClass("CardsActivity"));
            } else if (viewId == R.id.medical_record_rack_tv) {
                //病历回收架查询
                ActivityLauncher.startActivity(application.getActivityClass("HospitaliPatQueryActivity"), new String[]{"117"});
            }
        }
    }
}
