/*
 * Shows the user's 加号 list from one PlusRequest, and each 300 result replaces the adapter data, so
 * there is no paging. Pull-to-refresh requests again, while load-more is ignored. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy, and it handles TagEvents aimed
 * at its class: type 1 marks one item as read and type 2 reloads the list.
 */
package mmine.ui.activity.plus;

import android.os.Bundle;

import com.list.library.adapter.list.BaseListAdapter;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import mmine.R;
import mmine.net.manager.plus.PlusRequest;
import mmine.ui.event.TagEvent;
import mmine.ui.plus.PlusAdapter;
import modulebase.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的-加号  历史更新
 */
public class MMinePlusActivity extends BaseActivity implements BaseListAdapter.OnItemViewClickListener {

    private RefreshList refreshList;
    private PlusAdapter adapter;
    private PlusRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmine_activity_pay_record,true);
        setBarBack();
        setBarTvText(1,"我的加号");
        setBarColor();
        refreshList= (RefreshList) findViewById(R.id.lv);
        adapter=new PlusAdapter();
        adapter.setOnItemViewClickListener(this);
        refreshList.setAdapter(adapter);
        refreshList.setOnLoadingListener(new LoadingListener());
        refreshList.showFooter();
        setLayoutRefresh(refreshList.getSwipeLayout());
        request=new PlusRequest(this);
        // Registration comes before the first request and is paired with unregister in onDestroy,
        // so events are received only while the activity exists.
        EventBus.getDefault().register(this);
        doRequest();
    }

    @Override
    protected void doRequest() {
        request.request();
    }

    @Override
    public void onBack(int id, Object data, String error, String resultCode) {
        switch (id){
            case 300:
                List plusRes=(List)data;
                adapter.setData(plusRes);
                // The empty state is checked on the adapter's data after setData, so an empty
                // result shows the empty view.
                loadingSucceed(adapter.getData().size()==0,true);
                break;
            default:
                loadingFailed();
                break;
        }
        refreshList.dismissFooter();
        super.onBack(id, data, error, resultCode);
    }

    class LoadingListener implements com.list.library.listener.LoadingListener {
        @Override
        public void onLoading(boolean isRefresh) {
            // Only refreshes reach doRequest, because every response replaces the whole list.
            if (!isRefresh){
                return;
            }
            doRequest();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(TagEvent tagEvent) {
        // Events addressed to other classes are ignored; the detail screen addresses
        // MMinePlusActivity with setTargets.
        if(!tagEvent.isTarget(this.getClass().getName())){
            return;
        }
        switch (tagEvent.type){
            case 1:
                // The value is the consult id that MMInePlusDetailActivity posts after a notified
                // load.
                adapter.markRead(tagEvent.value);
                break;
            case 2:
                doRequest();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemViewClick(int positionOld, int positionNew) {

    }
}
