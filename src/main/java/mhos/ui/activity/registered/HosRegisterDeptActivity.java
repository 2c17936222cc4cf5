/*
 * Lists one department's schedule slots at a hospital and leads to the booking confirmation.
 * onCreate builds RegisteredOrderData from the arg0 hospital id and arg1 department id and starts
 * DeptWorkRequest, whose 300 result fills the header and the SchemeAdapter. Tapping an open slot
 * stores it as bookScheme and requests its numbers through NumberListRequest; the 900 result opens
 * BookNumDialog. Choosing a number while logged in stores bookNum and starts
 * HosRegisterConfirmActivity with the filled orderData.
 */
package mhos.ui.activity.registered;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import mhos.R;
import mhos.net.registered.DeptWorkRequest;
import mhos.net.registered.NumberListRequest;
import mhos.net.res.registered.WsResNum;
import mhos.net.res.registered.WsScheme;
import mhos.net.res.registered.YyghYyysVo;
import mhos.ui.adapter.SchemeAdapter;
import mhos.ui.bean.RegisteredOrderData;
import mhos.ui.win.popup.BookNumDialog;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

/**
 * 选择号源
 */
public class HosRegisterDeptActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    ImageView deptIv;
    TextView deptTypeTv;
    TextView hosNameTv;
    TextView deptNameTv;
    ListView deptListView;

    TextView deptGoodsTv;

    private DeptWorkRequest deptSchemeRequest;
    private NumberListRequest scheduleLockRequest;
    /**
     * Collects hospital, department, slot and number across the steps before it is handed to the
     * confirm screen.
     */
    private RegisteredOrderData orderData;
    private SchemeAdapter deptAdapter;
    /**
     * Created on first use and reused for later slots.
     */
    private BookNumDialog bookNumDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hos_activity_register_dept, true);

        setBarColor();
        setBarBack();
        setBarTvText(1, "科室");

        deptIv = (ImageView) findViewById(R.id.dept_iv);

        deptTypeTv = (TextView) findViewById(R.id.dept_type_tv);
        hosNameTv = (TextView) findViewById(R.id.dept_hos_name_tv);
        deptNameTv = (TextView) findViewById(R.id.dept_name_tv);
        deptListView = (ListView) findViewById(R.id.lv);
        deptGoodsTv = (TextView) findViewById(R.id.dept_goods_tv);

        deptAdapter = new SchemeAdapter();
        deptListView.setAdapter(deptAdapter);
        deptListView.setOnItemClickListener(this);

        String orgid = getStringExtra("arg0");
        String arg1 = getStringExtra("arg1");

        orderData = new RegisteredOrderData();
        orderData.orgid = orgid;
        orderData.deptId = arg1;

        deptSchemeRequest = new DeptWorkRequest(this);
        deptSchemeRequest.setOrgDept(orgid, arg1);

        scheduleLockRequest = new NumberListRequest(this);
        doRequest();
    }

    //科室列表
    @Override
    protected void doRequest() {
        deptSchemeRequest.request();
    }

    //科室信息
    public void showDeptInfo(YyghYyysVo yyghYyys) {
        // The type label is always the fixed ordinary-number text; empty names are replaced by
        // "暂无" both on screen and in orderData.
        deptTypeTv.setText("普通号");
        String hosName = yyghYyys.hosName;
        if (TextUtils.isEmpty(hosName)) {
            hosName = "暂无";
        }

        String deptName = yyghYyys.deptname;
        if (TextUtils.isEmpty(deptName)) {
            deptName = "暂无";
        }

        hosNameTv.setText(hosName);
        deptNameTv.setText(deptName);

        //赋值 用户确认数据
        orderData.hosName = hosName;
        orderData.deptName = deptName;

        // An empty url makes the loader show the department placeholder image.
        ImageLoader.loadWithPlaceholder(this, "", R.drawable.hos_dept, deptIv);
        String yyysCpjj = yyghYyys.docSkill;
        deptGoodsTv.setText(yyysCpjj);

        // With no description both its title and text are hidden.
        if (TextUtils.isEmpty(yyysCpjj)) {
            findViewById(R.id.dept_goods_title_tv).setVisibility(View.GONE);
            deptGoodsTv.setVisibility(View.GONE);
        } else {
            deptGoodsTv.setText(yyysCpjj);
        }

    }

    //时间段信息信息
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WsScheme item = deptAdapter.getItem(position);
        // Only a slot state of exactly "0" can be booked; any other value, null included, shows a
        // toast and stops.
        if (!"0".equals(item.getSchstate())) {
            ToastUtil.showToast("该时段的号源不可预约");
            return;
        }

        //赋值 用户确认数据
        orderData.bookScheme = item;

        String desc = item.getTime();

        // The slot id is sent as a string; the time text goes with the request, and the case 900
        // handler uses contentResult as the dialog title.
        scheduleLockRequest.setNumberParams(item.orgid, "" + item.schid, item.ampm);
        dialogShow();
        scheduleLockRequest.request(desc);
    }

    private void showBookNumDialog(List<WsResNum> list, String time) {
        // The listener is attached once at creation; title and number list are reset on every
        // show.
        if (bookNumDialog == null) {
            bookNumDialog = new BookNumDialog(this);
            bookNumDialog.setListener(new BookNumSelectListener());
        }
        bookNumDialog.setTitle(time);
        bookNumDialog.setNumbers(list);
        bookNumDialog.showAtGravity(deptListView, Gravity.BOTTOM);
    }

    @Override
    public void onBack(int type, Object obj, String msg, String contentResult) {
        // 900 brings the number list, 901 only closes the progress dialog, 300 brings the
        // department and its slots, and any other type marks the page as failed.
        switch (type) {
            case 900:
                dialogDismiss();
                List<WsResNum> resNumList = (List<WsResNum>) obj;
                showBookNumDialog(resNumList, contentResult);
                break;
            case 901:
                dialogDismiss();
                break;
            case 300:
                //填充2个头信息
                YyghYyysVo yyghYyys = (YyghYyysVo) obj;
                showDeptInfo(yyghYyys);
                List<WsScheme> yhghLyfsVoList = yyghYyys.getWsSchemes();
                deptAdapter.setData(yhghLyfsVoList);
                loadingSucceed();
                break;
            default:
                loadingFailed();
                break;
        }
        super.onBack(type, obj, msg, "");
    }

    //选择号源
    class BookNumSelectListener implements BookNumDialog.BookNumSelectListener {
        @Override
        public void onBookNumSelected(WsResNum bookNum) {
            // Without login the user is sent to sign in and orderData is not changed, so the
            // number must be chosen again afterwards.
            if (!isLogin) {
                ActivityLauncher.startIntent(application.getActivityIntent("MAccountLoginActivity"));
                ToastUtil.showToast("请登录");
                return;
            }
            orderData.bookNum = bookNum;
            ActivityLauncher.startActivity(HosRegisterConfirmActivity.class, orderData);
        }
    }
}
