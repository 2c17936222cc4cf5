/*
 * Shows the user's delivery addresses for management rather than for picking. It uses the same
 * load flow as the option screen: tag 0 replaces the list and tag 1 adds one address, but there is
 * no confirm step. The add row or the bar's right text leads to the create screen. Address events
 * of types 0 to 2 trigger a reload.
 */
package lorrizo.ui.activity.express;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import lorrizo.R;
import lorrizo.net.res.express.ExpressAddrRes;
import lorrizo.ui.express.AddressOptionAdapter;
import lorrizo.ui.event.ExpressAddrEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//地址列表
public class ExpressAddrsActivity extends ExpressActivity2 implements AdapterView.OnItemClickListener {
    private ListView addrListView;
    private LinearLayout addAddrLl;
    private AddressOptionAdapter addrAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_addrs, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "我的地址");
        setBarTvText(2, 0xff3b9dff, "新建地址");

        addrListView = (ListView) findViewById(R.id.lv);
        addAddrLl = (LinearLayout) findViewById(R.id.addr_add_ll);
        findViewById(R.id.addr_add_ll).setOnClickListener(this);

        // Built with 1, unlike the no-argument adapter on the option screen.
        addrAdapter = new AddressOptionAdapter(1);
        addrListView.setAdapter(addrAdapter);
        addrListView.setOnItemClickListener(this);
        doRequest();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only marks the row; this screen has no action that reads the selection.
        addrAdapter.setSelectedIndex(position);
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onResult(int tag, String msg, Object object) {
        switch (tag) {
            case 0: {
                List<ExpressAddrRes> result = (List<ExpressAddrRes>) object;
                addrAdapter.setData(result);
                addrAdapter.selectDefault();
                // The add row is shown only when the list comes back empty.
                addAddrLl.setVisibility(addrAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }
            break;
            case 1:
                ExpressAddrRes addrRes = (ExpressAddrRes) object;
                addrAdapter.addAddress(addrRes);

                // A new address means the list is no longer empty.
                addAddrLl.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onClick(int viewId) {
        if (viewId == R.id.addr_add_ll) { //跳转到新建页面
            option();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ExpressAddrEvent event) {
        if (!event.isTarget(getClass().getName()))
            return;
        if (event.type == 0 || event.type == 1 || event.type == 2) {
            // Both presenter.refresh and doRequest run for these event types.
            presenter.refresh();
            doRequest();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus after the base teardown.
        EventBus.getDefault().unregister(this);
    }
}
