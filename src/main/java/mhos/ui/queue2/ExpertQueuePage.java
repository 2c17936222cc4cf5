/*
 * Loads a department list for a query key, then loads call entries for one department into a
 * second list beside it. loadData sends the department request, and when code 2015 returns
 * departments the first one's entries are requested at once; tapping a department requests that
 * department's entries instead. Code 2012 fills the entry list, and 2013 and 2016 mark the load as
 * failed, with 2016 also showing the error text. Every callback closes the loading dialog, so the
 * dialog shown on a tap is always dismissed when any reply arrives.
 */
package mhos.ui.queue2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import mhos.R;
import mhos.net.queues.QueuesDeptsRequest;
import mhos.net.queues.QueuesListRequest;
import mhos.net.res.registered.DeptsMinorRes;
import mhos.ui.queues.CallInfoAdapter;
import mhos.ui.queues.DeptsMinorAdapter;

import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.ToastUtil;

public class ExpertQueuePage extends ListBasePage implements AdapterView.OnItemClickListener {
    private Activity activity;
    private DeptsMinorAdapter deptAdapter;
    private ListView deptListView;
    private QueuesDeptsRequest request;
    private QueuesListRequest docRequest;
    private CallInfoAdapter docAdapter;
    private ListView docListView;
    private TextView emptyView;
    /**
     * Serves as the org id for the department request and as the second parameter of every entry
     * request.
     */
    private String queryKey;

    public ExpertQueuePage(Context context,String queryKey) {
        super(context, true);
        activity = (Activity) context;
        this.queryKey=queryKey;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.hos_pager_expert_queus);

        initViews();
        loadData();
    }

    private void initViews() {
        deptListView = (ListView) findViewById(R.id.depts_lv);
        deptAdapter = new DeptsMinorAdapter();
        deptListView.setAdapter(deptAdapter);
        deptListView.setOnItemClickListener(this);

        docListView = (ListView) findViewById(R.id.docs_lv);
        emptyView = (TextView) findViewById(R.id.null_number_tv);
        docAdapter = new CallInfoAdapter();
        docListView.setAdapter(docAdapter);
    }

    @Override
    public void loadData() {
        // The request is created once and reused, so a retry resends the same object after
        // resetting its org id.
        if(request==null)
            request=new QueuesDeptsRequest(this);
        request.setOrgid(queryKey);
        request.request();
    }

    @Override
    public void onBack(int requestCode, Object t, String error, String msg) {
        switch (requestCode) {
            case 2016:
                loadingFailed();
                ToastUtil.showToast(error);
                break;
            case 2013:
                loadingFailed();
                break;
            case 2015:
                List<DeptsMinorRes> deptList = (List<DeptsMinorRes>) t;
                deptAdapter.setData(deptList);
                // With departments present, the first one's entries load without a tap. With none,
                // the whole page shows the empty text and no entry request is sent.
                if (deptAdapter.getCount() != 0) {
                    DeptsMinorRes depts = deptAdapter.getItem(0);
                    String orgId = depts.deptid;
                    requestDocs(orgId);
                } else {
                    showEmptyPageWithText(true, "\u6682\u65e0\u53eb\u53f7", true);
                }
                break;
            case 2012:
                List docList = (List) t;
                docAdapter.setData(docList);
                // An empty entry list only swaps that list for emptyView, so the department list
                // stays usable. It does not trigger the full-page empty state.
                if (docAdapter.getCount() == 0) {
                    docListView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    docListView.setVisibility(View.VISIBLE);
                }
                loadingSucceed();
                break;
        }
        dismissLoadingDialog();
        super.onBack(requestCode, t, error, msg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection is marked first, and then the tapped row's deptid drives the entry
        // request; the dialog opens after the request is sent.
        deptAdapter.setSelectedPosition(position);
        DeptsMinorRes depts = deptAdapter.getItem(position);
        String orgId = depts.deptid;
        requestDocs(orgId);
        showLoadingDialog();
    }

    private void requestDocs(String orgId) {
        // Created on first use and reused, both for the automatic first-department load and for
        // later taps.
        if(docRequest==null)
            docRequest=new QueuesListRequest(this);
        docRequest.setExpertCallParams(orgId, queryKey);
        docRequest.request();
    }


}
