/*
 * Shows a paged list of one doctor's featured consultations, with the title built from the name in
 * "arg0". When "arg1" is non-empty it is passed to ConsultListTask as the doctor filter. The first
 * load, pull-to-refresh and load-more all call doRequest, and list results arrive in onBack under
 * code 3450. A first page replaces the data and later pages append to it. Tapping a row opens the
 * details screen for that consultation.
 */
package brirolin.ui.activity.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.list.library.listener.LoadingListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import brirolin.R;
import brirolin.net.list.ConsultListTask;
import brirolin.net.res.details.ConsultInfoDTO;
import brirolin.ui.consult.list.ConsultListAdapter;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

public class ConsultListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private RefreshList listView;
    private ConsultListAdapter adapter;
    private ConsultListTask presenter;
    /**
     * Despite its name, this holds the id used as the doctor filter.
     */
    private String consultId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_consult_list,true);
        setBarBack();
        setBarColor();
        String name=getStringExtra("arg0");
        consultId=getStringExtra("arg1");
        setBarTvText(1,name+"医生的精选咨询");
        listView=(RefreshList)findViewById(R.id.lv);
        adapter=new ConsultListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnLoadingListener(new LoadMoreListener());
        listView.setOnItemClickListener(this);
        presenter=new ConsultListTask(this);
        // An empty or absent "arg1" leaves the list unfiltered.
        if(!TextUtils.isEmpty(consultId)){
            presenter.setDoctorFilter(consultId);
        }
        doRequest();
    }

    @Override
    protected void doRequest() {
        presenter.request();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the details screen for the tapped row's consult id, with "1" as the second
        // argument.
        ConsultInfoDTO dto=adapter.getItem(position);
        ActivityLauncher.startActivity(application.getActivityClass("BriroLinDetailsActivity"),
                dto.consultInfo.id,"1");
    }

    @Override
    public void onBack(int startId, Object result, String error, String name) {
        switch (startId){
            case 600:
                // Code 600 with name "3" shows a like-success toast and reloads. name must be
                // non-null here because equals is called on it.
                if(name.equals("3")){
                    ToastUtil.showToast("点赞成功");
                    doRequest();
                }
                break;
            case 601:
                // Code 601 does nothing and is not treated as a failure.
                break;
            case 3450:
                List<ConsultInfoDTO> res=(List<ConsultInfoDTO>)result;
                // isFirstPage decides whether the result replaces the list or is appended to it.
                if(presenter.isFirstPage()){
                    adapter.setData(res);
                }else {
                    adapter.addData(res);
                }
                // Load-more stays enabled only while hasNextPage reports more pages.
                listView.setLoadMore(presenter.hasNextPage());
                loadingSucceed();
                break;
            default:
                loadingFailed();
                break;
        }
        // The footer is dismissed for every code, and super receives an empty name rather than the
        // incoming one.
        listView.dismissFooter();
        super.onBack(startId, result, error, "");
    }

    class LoadMoreListener implements LoadingListener {
        @Override
        public void onLoading(boolean isRefresh) {
            doRequest();
        }
    }
}
