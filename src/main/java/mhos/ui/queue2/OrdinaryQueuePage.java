/*
 * Shows call entries for one department code in a plain list. onInit builds the list and loads at
 * once. onBack fills the adapter for code 2012, shows the empty page when no rows came back, and
 * marks code 2013 as a failed load.
 */
package mhos.ui.queue2;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import java.util.List;

import mhos.R;
import mhos.net.queues.QueuesListRequest;
import mhos.ui.queues.CallInfoAdapter;
import modulebase.ui.page.ListBasePage;

public class OrdinaryQueuePage extends ListBasePage {
    private Activity activity;
    private ListView listView;
    private CallInfoAdapter adapter;
    private String deptCode;
    private QueuesListRequest request;

    public OrdinaryQueuePage(Context context,String deptCode) {
        super(context, true);
        activity = (Activity) context;
        this.deptCode=deptCode;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.hos_pager_ordinary_queus);

        initViews();
        loadData();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv);
        adapter = new CallInfoAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onBack(int requestCode, Object t, String error, String msg) {
        switch (requestCode) {
            case 2013:
                loadingFailed();
                break;
            case 2012:
                List docList = (List) t;
                adapter.setData(docList);
                // The empty-page flag comes from the adapter count after setData, so a null or
                // empty result both end up on the empty page.
                showEmptyPageWithText(adapter.getCount() == 0, "\u6682\u65e0\u53eb\u53f7", true);
                break;
        }
        super.onBack(requestCode, t, error, msg);
    }

    @Override
    public void loadData() {
        // The request is created lazily and reused, so retries send the same object with the
        // department code set again.
        if(request==null)
            request=new QueuesListRequest(this);
        request.setUpExpertCallParams(deptCode);
        request.request();
    }
}
