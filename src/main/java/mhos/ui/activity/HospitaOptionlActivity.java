/*
 * Shows a list of hospitals for the booking flow and decides where a tapped hospital leads, based
 * on the mode string passed as "arg0". onCreate sets the bar texts for modes "1" to "4", binds
 * HospitalOptionAdapter to the list and starts a HospitalRequest. The result comes back in onBack,
 * which fills the adapter. A tap stores the hospital in selectedYyghYyxx, and openDepts later
 * reads that field, so it relies on an earlier tap. Mode "1" posts the hospital on EventBus and
 * closes, modes "3" and "4" open departments directly, and any other mode asks through a popup
 * first.
 */
package mhos.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import mhos.R;
import mhos.net.registered.HospitalRequest;
import mhos.net.res.registered.YyghYyxx;
import mhos.ui.adapter.HospitalOptionAdapter;
import mhos.ui.activity.order.RegisteredOrderActivity;
import mhos.ui.activity.registered.HospitalDeptsActivity;
import mhos.ui.event.SchemeArgs;
import mhos.ui.popup.option.RegisteredTypePopup;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

public class HospitaOptionlActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private HospitalOptionAdapter adapter;
    private HospitalRequest presenter;
    private RegisteredTypePopup popup;
    /**
     * Mode from "arg0". Values "1" to "4" each set the bar texts and pick a click route; any other
     * value leaves the titles unset and falls through to the popup.
     */
    private String type;
    /**
     * The last tapped hospital, set in onItemClick and read by openDepts, including after the
     * popup answers.
     */
    private YyghYyxx selectedYyghYyxx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_option, true);
        setBarColor();
        setBarBack();
        listView = (ListView) findViewById(R.id.lv);

        type = getStringExtra("arg0");

        if ("1".equals(type)) {
            setBarTvText(1, "选择医院");
            setBarTvText(2, 0xff0893ff, "");
        } else if ("2".equals(type)) {
            setBarTvText(1, "选择医院");
            setBarTvText(2, 0xff0893ff, "我的挂号");
        } else if ("3".equals(type)) {
            setBarTvText(1, "预约挂号");
            setBarTvText(2, 0xff0893ff, "我的挂号");
        } else if ("4".equals(type)) {
            setBarTvText(1, "当日挂号");
            setBarTvText(2, 0xff0893ff, "我的挂号");
        }


        adapter = new HospitalOptionAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        presenter = new HospitalRequest(this);
        // loadHospitals clears the city id whatever code it is given, then sends the request.
        loadHospitals("330000");

    }

    @Override
    protected void option() {
        // The right bar action opens the order list only for a logged-in user; otherwise it opens
        // the login screen, which is looked up by name through the application.
        if (!isLogin) {
            ToastUtil.showToast("请登录");
            ActivityLauncher.startActivity(application.getActivityClass("MAccountLoginActivity"));
            return;
        }
        ActivityLauncher.startActivity(RegisteredOrderActivity.class);
    }

    public void loadHospitals(String areaCode) {
        presenter.setCityId(null);
        doRequest();
    }

    @Override
    protected void doRequest() {
        presenter.request();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored before branching so that openDepts and the popup callback both see this hospital.
        selectedYyghYyxx = (YyghYyxx) parent.getItemAtPosition(position);
        if ("1".equals(type)) {
            SchemeArgs args = new SchemeArgs();
            args.setTargets(HospitaliPatQueryActivity.class);
            args.appointment = selectedYyghYyxx;
            // Mode "1" hands the hospital to a receiver through an event targeting
            // HospitaliPatQueryActivity, then closes this screen instead of navigating.
            EventBus.getDefault().post(args);
            finish();
            return;
        } else if ("3".equals(type)) {
            openDepts(1);
            return;
        } else if ("4".equals(type)) {
            openDepts(2);
            return;
        }

        // The popup is built once and reused; its choice returns through onPopupBack.
        if (popup == null) {
            popup = new RegisteredTypePopup(this);
            popup.setCallback(this);
        }
        popup.showCenter(Gravity.BOTTOM);
    }

    @Override
    public void onBack(int what, Object obj, String msg, String rspType) {
        switch (what) {
            // 2223 carries the hospital list and 2224 means failure; super.onBack runs for both
            // codes and for any other code.
            case 2223:
                // the message is not passed on for a successful load
                msg = "";
                List<YyghYyxx> list = (List<YyghYyxx>) obj;
                adapter.setData(list);
                adapter.notifyDataSetChanged();

                loadingSucceed();

                break;
            case 2224:
                loadingFailed();
                break;
        }
        super.onBack(what, obj, msg, rspType);
    }

    @Override
    public void onPopupBack(int which, int action, Object bundle) {
        // The popup's action fills the same third argument that modes "3" and "4" fill with 1 and
        // 2.
        openDepts(action);
    }

    public void openDepts(int selectedPos) {
        // Requires selectedYyghYyxx to be set by a tap; passes the hospital id, the name and the
        // position as strings.
        ActivityLauncher.startActivity(HospitalDeptsActivity.class, new String[]{selectedYyghYyxx.orgid, selectedYyghYyxx.hosName, String.valueOf(selectedPos)});
    }


}
