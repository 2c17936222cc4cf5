/*
 * Shows one department's ordinary-number schedule list and books from it. onCreate reads hospital
 * and department ids, seeds orderData and requests the department's work. A 300 callback fills the
 * header and list. Tapping a row checks the schedule and, when bookable, requests its numbers. A
 * 900 callback shows them in a popup anchored to the list, and picking one opens
 * MRoomRegisterConfirmActivity with orderData.
 */
package mroom.ui.activity.registered;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import mroom.R;
import mroom.net.registered.DeptWorkTask;
import mroom.net.registered.NumberTask;
import mhos.net.res.registered.WsResNum;
import mroom.net.res.registered.WsScheme;
import mroom.net.res.registered.YyghYyysVo;
import mroom.ui.adapter.registered.ScheduleListAdapter;
import mroom.ui.bean.RegisteredOrderData;
import mroom.ui.popup.ResNumPopup;

/**
 * 挂号，科室
 */

public class MRoomegisterDeptActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Holds the WsScheme rows; row clicks read their schedule back from it by position.
     */
    private ScheduleListAdapter adapter;
    private DeptWorkTask deptRequest;
    private NumberTask bookRequest;
    /**
     * Seeded with hospital and department ids from "arg0" and "arg1"; names, schedule and number
     * are added later.
     */
    private RegisteredOrderData orderData;

    private ImageView avatarView;
    private TextView typeView, hosNameView, deptNameView, skillView;

    private ListView listView;
    private ResNumPopup numPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_dept, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "网络名医馆");
        avatarView = (ImageView) findViewById(R.id.dept_iv);
        typeView = (TextView) findViewById(R.id.dept_type_tv);
        hosNameView = (TextView) findViewById(R.id.dept_hos_name_tv);
        deptNameView = (TextView) findViewById(R.id.dept_name_tv);
        listView = (ListView) findViewById(R.id.lv);
        skillView = (TextView) findViewById(R.id.dept_goods_tv);
        adapter = new ScheduleListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        String hos = getStringExtra("arg0");
        String dep = getStringExtra("arg1");
        orderData = new RegisteredOrderData();
        orderData.hosId = hos;
        orderData.deptId = dep;
        deptRequest = new DeptWorkTask(this);
        deptRequest.fillDeptWork(hos, dep, "1");
        bookRequest = new NumberTask(this);
        doRequest();
    }

    @Override
    protected void doRequest() {
        deptRequest.request();
    }

    /**
     * Empty hospital or department names become "暂无", both on screen and in orderData, so the
     * confirm screen sees the same text.
     */
    public void fillDeptInfo(YyghYyysVo info) {
        typeView.setText("普通号");
        String hos = info.hosName;
        if (TextUtils.isEmpty(hos)) hos = "暂无";
        String dep = info.deptname;
        if (TextUtils.isEmpty(dep)) dep = "暂无";
        hosNameView.setText(hos);
        deptNameView.setText(dep);
        orderData.hosName = hos;
        orderData.deptName = dep;
        ImageLoader.loadWithPlaceholder(this, "", R.drawable.dept_service, avatarView);
        String skill = info.docSkill;
        if (TextUtils.isEmpty(skill)) {
            findViewById(R.id.dept_skill_title_tv).setVisibility(View.GONE);
            skillView.setVisibility(View.GONE);
        } else {
            skillView.setText(skill);
        }
    }

    /**
     * Uses the same checks as the doctor page: schstate "0", numremain above zero and login.
     * Unlike that page, it keeps the department id and name already in orderData rather than
     * copying them from the schedule.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WsScheme scheme = adapter.getItem(position);
        if (!"0".equals(scheme.getSchstate())) {
            ToastUtil.showToast("该号源不能预约");
            return;
        }

        if (scheme.numremain != null && Integer.parseInt(scheme.numremain) > 0) {
            if (!isLogin) {
                ActivityLauncher.startActivity(application.getActivityClass("MAccountLoginActivity"));
                ToastUtil.showToast("请先登录");
                return;
            } else {
                orderData.bookScheme = scheme;
                String time = scheme.getTime();
                bookRequest.fillNumber(scheme.orgid, scheme.schid + "", scheme.ampm);
                dialogShow();
                bookRequest.request(time);
            }
        } else {
            ToastUtil.showToast("该时段的号源已满");
        }
    }

    /**
     * The popup is built once and, unlike the doctor page, shown anchored to the list at the
     * bottom.
     */
    private void showNumPopup(List<WsResNum> nums, String time) {
        if (numPopup == null) {
            numPopup = new ResNumPopup(this);
            numPopup.setCallback(this);
        }
        numPopup.setTime(time);
        numPopup.setNumbers(nums);
        numPopup.showAtGravity(listView, Gravity.BOTTOM);
    }

    /**
     * Any tag other than 300, 900 or 901 marks loading as failed; 900 passes the time in id on to
     * the popup.
     */
    @Override
    public void onBack(int tag, Object object, String message, String id) {
        switch (tag) {
            case 300:
                YyghYyysVo r = (YyghYyysVo) object;
                fillDeptInfo(r);
                List<WsScheme> scheme = r.getWsSchemes();
                adapter.setData(scheme);
                loadingSucceed();
                break;
            case 900:
                dialogDismiss();
                List<WsResNum> nums = (List<WsResNum>) object;
                showNumPopup(nums, id);
                break;
            case 901:
                dialogDismiss();
                break;
            default:
                loadingFailed();
                break;
        }
        super.onBack(tag, object, message, "");
    }

    /**
     * The popup is dismissed before the number is stored and the confirm screen opened.
     */
    @Override
    public void onPopupBack(int button, int position, Object object) {
        numPopup.onDismiss();
        orderData.bookNum = (WsResNum) object;
        ActivityLauncher.startActivity(MRoomRegisterConfirmActivity.class, orderData);
    }

}
