/*
 * Lists the user's delivery addresses so one can be chosen for use elsewhere. Loading goes through
 * doRequest and the presenter in ExpressActivity2, and results come back to onResult: tag 0 is the
 * full list and tag 1 is one added address. Confirm posts the chosen address as an
 * ExpressAddrEvent of type 3 to the named screens and finishes. If the address lacks coordinates,
 * a dialog offers to edit it instead. Address events of types 0 to 2 refresh the list, and
 * EventBus registration ends in onDestroy.
 */
package lorrizo.ui.activity.express;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import lorrizo.R;
import lorrizo.net.res.express.ExpressAddrRes;
import lorrizo.ui.express.AddressOptionAdapter;
import lorrizo.ui.event.ExpressAddrEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//选择地址
public class ExpressAddrOptionActivity extends ExpressActivity2 implements AdapterView.OnItemClickListener {
    private TextView optionTv;
    private ListView addrListView;
    private LinearLayout addAddrLl;
    private AddressOptionAdapter addrAdapter;
    private ExpressAddrRes selectedAddr;
    private ConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_addr_option, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "我的地址");
        setBarTvText(2, 0xff3b9dff, "新建地址");

        optionTv = (TextView) findViewById(R.id.addr_option_tv);
        addrListView = (ListView) findViewById(R.id.lv);
        addAddrLl = (LinearLayout) findViewById(R.id.addr_add_ll);
        findViewById(R.id.addr_option_tv).setOnClickListener(this);
        findViewById(R.id.addr_add_ll).setOnClickListener(this);

        addrAdapter = new AddressOptionAdapter();
        addrListView.setAdapter(addrAdapter);
        addrListView.setOnItemClickListener(this);
        doRequest();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap only marks the row; confirm later reads the index back from the adapter.
        addrAdapter.setSelectedIndex(position);
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onResult(int tag, String msg, Object object) {
        switch (tag) {
            case 0: {
                List<ExpressAddrRes> result = (List<ExpressAddrRes>) object;
                addrAdapter.setData(result);
                // After the data is replaced, the default address is preselected. An empty list
                // shows the add row and hides the confirm button, and a non-empty list does the
                // reverse.
                addrAdapter.selectDefault();
                addAddrLl.setVisibility(addrAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                optionTv.setVisibility(addrAdapter.getCount() <= 0 ? View.GONE : View.VISIBLE);
            }
            break;
            case 1:
                ExpressAddrRes addrRes = (ExpressAddrRes) object;
                // Adds one address to the shown list, which is then no longer empty, so the add
                // row hides and confirm shows.
                addrAdapter.addAddress(addrRes);

                addAddrLl.setVisibility(View.GONE);
                optionTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onClick(int viewId) {
        if (viewId == R.id.addr_option_tv) {
            int index = addrAdapter.getSelectedIndex();
            // A negative index means no row is selected.
            if (index < 0) {
                ToastUtil.showToast("请选择地址");
                return;
            }
            selectedAddr = addrAdapter.getItem(index);
            // An address is unusable if either coordinate string is empty.
            if (TextUtils.isEmpty(selectedAddr.latitude) || TextUtils.isEmpty(selectedAddr.longitude)) {
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(this);
                    confirmDialog.setOnDialogBackListener(this);
                    confirmDialog.setContent("提示", "  抱歉该地址无经纬度信息，无法使用, 请修改地址", "取消", "去修改");
                    confirmDialog.setGravity(Gravity.CENTER);
                    confirmDialog.setMsgColor(0xff666666);
                    confirmDialog.setButtonColors(0xff999999, 0xffff4859);
                }
                confirmDialog.show();
            } else {
                ExpressAddrEvent event = new ExpressAddrEvent();
                // Receivers are named by class name strings, and each one filters by its own name.
                event.setTargets("PrescriptionDetailsActivity", "PrescriptionDeliveryPage", "CopyApplyActivity",
                        "PhotoPresDetailsActivity", "ContinuationRecordPager", "ContinuationMainActivity", "ConfOrdersPresActivity",
                        "ReservationServiceActivity", "TeamApplyServiceActivity");

                event.expressAddr = selectedAddr;
                event.type = 3;
                EventBus.getDefault().post(event);
                finish();
            }
        } else if (viewId == R.id.addr_add_ll) { //跳转到新建页面
            option();
        }
    }

    @Override
    public void onDialogBack(int which, int click, String... value) {
        super.onDialogBack(which, click, value);
        confirmDialog.dismiss();
        if (click == 2) {
            // Clears the detail text and area name on the chosen bean before opening the edit
            // screen with it, so the detail field opens empty and must be filled in again before
            // committing.
            selectedAddr.address = "";
            selectedAddr.areaName = "";
            ActivityLauncher.startActivity(ExpressAddrCreateActivity.class, selectedAddr);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ExpressAddrEvent event) {
        if (!event.isTarget(getClass().getName()))
            return;
        // Types 0, 1 and 2 are the ones ExpressAddrCreateActivity posts after its reply; type 3,
        // posted by this screen's confirm, is ignored.
        if (event.type == 0 || event.type == 1 || event.type == 2) {
            presenter.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
