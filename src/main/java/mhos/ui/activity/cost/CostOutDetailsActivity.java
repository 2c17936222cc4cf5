/*
 * Shows the line items of one outpatient expenditure. The 'bean' extra supplies the expenditure
 * whose id, with the arg0 extra, parameterises a single details request. The result comes back
 * through onBack, which flattens the groups into one RecyclerView list with a marker row at each
 * end. The adapter also receives the bean and the arg1 extra.
 */
package mhos.ui.activity.cost;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.request.cost.CostOutDetailsRequest;
import mhos.net.res.cost.ConstOutDetailsRes;
import mhos.net.res.cost.ConstOutpatientRes;
import mhos.ui.cost.OutpatientDetailsAdapter;
import modulebase.ui.base.BaseActivity;

/**
 * 功能描述：门诊详情
 */
public class CostOutDetailsActivity extends BaseActivity {

    private ConstOutpatientRes outpatientBean;
    private String extraArg0;
    private String extraArg1;
    private RecyclerView recyclerView;
    private OutpatientDetailsAdapter detailsAdapter;
    private CostOutDetailsRequest detailsRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_cost_ouppations_deatils,true);
        setBarTvText(1,"门诊详情");
        setBarBack();
        setBarColor();
        loadExtras();
        initRecycler();
        doRequest();
    }

    private void initRecycler() {
        recyclerView = findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void loadExtras() {
        // Must be a non-null ConstOutpatientRes, since doRequest reads its expenditureid right
        // after onCreate.
        outpatientBean = (ConstOutpatientRes) getObjectExtra("bean");
        extraArg0 = getStringExtra("arg0");
        extraArg1 = getStringExtra("arg1");
    }

    @Override
    protected void doRequest() {
        // The request object is created once and reused if doRequest runs again, and its
        // parameters are reset on every call.
        if (detailsRequest==null){
            detailsRequest = new CostOutDetailsRequest(this);
        }
        detailsRequest.setParams(extraArg0,outpatientBean.expenditureid);
        detailsRequest.request();
    }

    @Override
    public void onBack(int bizType, Object bindingData, String message, String code) {
        // 3282 carries the details list and 3272 marks the load as failed; every code, handled or
        // not, still reaches super.onBack afterwards.
        switch (bizType){
            case 3272:
                loadingFailed();
                break;
            case 3282:
                showDetails((List<ConstOutDetailsRes>)bindingData);
                loadingSucceed();
                break;
        }
        super.onBack(bizType, bindingData, message, code);
    }

    private void showDetails(List<ConstOutDetailsRes> outpatients){
        if (outpatients==null)return;
        // Rows are laid out as a type -1 marker, then each group followed by its own items, then a
        // type -2 marker. Two groups with 2 and 1 items give 1 + 3 + 2 + 1 = 7 rows. A null list
        // returns early and sets no adapter.
        List<ConstOutDetailsRes> details = new ArrayList<>();
        ConstOutDetailsRes item = new ConstOutDetailsRes();
        item.type=-1;
        details.add(item);
        for (ConstOutDetailsRes outpatient:outpatients){
            details.add(outpatient);
            details.addAll(outpatient.list);
        }
        item = new ConstOutDetailsRes();
        item.type=-2;
        details.add(item);
        detailsAdapter = new OutpatientDetailsAdapter(details,outpatientBean,extraArg1);
        recyclerView.setAdapter(detailsAdapter);
    }

}
