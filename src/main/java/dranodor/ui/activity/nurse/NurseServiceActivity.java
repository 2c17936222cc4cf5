/*
 * Lists the bookable services of one nurse, passed in as a DocRes in the "bean" extra, and lets
 * the user pick one. onCreate reads that nurse in initView before doRequest, because the
 * ServiceApi request is keyed by the nurse's id. The reply comes back through onBack as 1035 or
 * 1036. Choosing a service posts a ReservationEvent aimed at ReservationServiceActivity with the
 * nurse's details, then opens the introduction for that service.
 */
package dranodor.ui.activity.nurse;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import modulebase.net.res.doc.DocRes;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.event.ReservationEvent;
import modulebase.utile.other.ActivityLauncher;

import dranodor.R;
import dranodor.net.manager.nurse.service.ServiceApi;
import dranodor.net.res.nurse.NurseServiceRes;
import dranodor.net.res.nurse.ServiceRes;
import dranodor.ui.nurse.MyServiceAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * 查看护士的预约服务
 */
public class NurseServiceActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private TextView nameTv,infoTv;
    private ImageView backIv;
    private ListView listView;

    private ServiceApi manager;
    private MyServiceAdapter adapter;

    private DocRes doctor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_nurse_service,true);
        barViewGone();
        setBarTvText(1,"预约服务");

        initView();

        // The adapter is set before the first request so bindData always has a list to fill.
        adapter =new MyServiceAdapter();
        listView.setAdapter(adapter);
        doRequest();
    }

    private void initView(){
        backIv=findViewById(R.id.back_iv);
        nameTv=findViewById(R.id.nurse_name_tv);
        infoTv=findViewById(R.id.nurse_info_tv);
        listView=findViewById(R.id.lv);
        listView.setOnItemClickListener(this);
        backIv.setOnClickListener(this);
        doctor=(DocRes) getObjectExtra("bean");
    }

    @SuppressLint("SetTextI18n")
    private void bindData(ServiceRes serviceRes){
        List<NurseServiceRes> services = serviceRes.list;
        adapter.setData(services);
        // When the adapter holds nothing, the list is swapped for empty_tv; a later non-empty
        // result swaps them back.
        if(adapter.getCount()==0) {
            listView.setVisibility(View.GONE);
            findViewById(R.id.empty_tv).setVisibility(View.VISIBLE);
        }else{
            listView.setVisibility(View.VISIBLE);
            findViewById(R.id.empty_tv).setVisibility(View.GONE);
        }
        nameTv.setText(doctor.docName);
        // Without obj the info line shows only the title; otherwise it appends the hourly fee, so
        // a fee of 80 gives the title followed by "  工时费￥80/小时".
        if(serviceRes.obj==null)infoTv.setText(doctor.docTitle);
        else infoTv.setText(doctor.docTitle+"  工时费￥"+serviceRes.obj.getHourFee()+"/小时");
    }

    @Override
    protected void doRequest() {
        if(manager==null)manager=new ServiceApi(this);
        // The doctor id is set on every call, so each repeat request targets the same nurse.
        manager.setDocId(doctor.id);
        manager.request();
    }

    @Override
    protected void onClick(int v) {
        // super.onClick is not called, so only back_iv reacts to clicks here.
        if(v== R.id.back_iv){
            onBackPressed();
        }
    }

    @Override
    public void onBack(int requestCode, Object result, String error, String msg) {
        switch (requestCode){
            case 1035://请求成功
                bindData((ServiceRes) result);
                loadingSucceed();
                break;
            case 1036://请求失败
                // On failure nothing is bound, so the name and info lines stay as laid out.
                loadingFailed();
                break;
        }
        super.onBack(requestCode, result, error, msg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NurseServiceRes service=adapter.getItem(position);

        // The event carries the nurse's id, name, title and type 1 to ReservationServiceActivity;
        // a plain EventBus post reaches only subscribers registered at that moment.
        ReservationEvent event= new ReservationEvent();
        event.setTargets(new String[]{"ReservationServiceActivity"});
        event.docId=doctor.id;
        event.docTitle=doctor.docTitle;
        event.docName=doctor.docName;
        event.type=1;
        EventBus.getDefault().post(event);
        // Only the service id goes to the introduction screen; the nurse's details travel in the
        // event.
        ActivityLauncher.startActivity(ServiceIntroductionActivity.class,new String[]{service.id});
    }
}
