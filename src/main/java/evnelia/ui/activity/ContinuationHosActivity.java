/*
 * Loads the hospitals that can renew chronic-disease prescriptions into a list. onCreate sets up
 * the list with a HospitalAdapter and calls doRequest. The result comes back through onBack: 210
 * fills the adapter and ends loading, and 211 marks loading as failed.
 */
package evnelia.ui.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import evnelia.R;
import evnelia.net.manager.continuation.HosListRequest;
import evnelia.net.res.continuation.ContinuationHosRes;
import evnelia.ui.continuation.adapter.HospitalAdapter;

import modulebase.ui.base.BaseActivity;

/**
 * 功能：慢病续方，选择可续方医院
 */
public class ContinuationHosActivity extends BaseActivity {
    private HosListRequest hosRequest;
    private HospitalAdapter hosAdapter;
    private TextView tipText;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evnelia_activity_continuation_hos,true);
        this.setBarBack();
        this.setBarColor();
        this.setBarTvText(1,"慢病续方");
        this.initViews();
        this.doRequest();
    }

    @Override
    protected void doRequest() {
        // The request object is created once and reused each time doRequest runs again.
        if(hosRequest==null)
            hosRequest=new HosListRequest(this);
        hosRequest.request();
    }

    private void initViews(){
        tipText=(TextView)this.findViewById(R.id.tv);
        listView=(ListView)this.findViewById(R.id.lv);
        hosAdapter=new HospitalAdapter(this);
        listView.setAdapter(hosAdapter);
    }

    @Override
    public void onBack(int what, Object object, String errMsg, String tag) {
        /*HosListRequest请求响应*/
        switch (what){
            case 211:
                this.loadingFailed();
                break;
            case 210:
                // The payload goes to the adapter unchanged, including when it is null.
                List<ContinuationHosRes> list=(List<ContinuationHosRes>)object;
                this.hosAdapter.setData(list);
                this.loadingSucceed();
                break;
                default:
                    break;
        }
        // Both outcomes, and any other code, still go on to the base handler.
        super.onBack(what,object,errMsg,tag);
    }
}
