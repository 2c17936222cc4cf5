/*
 * Lists the medical records of one visit in a paged RecyclerView, with pull-to-refresh, load-more,
 * an add button and tap-to-open details. RecordListTask holds the visit id and page state. onBack
 * with type 300 replaces the list on the first page or appends to it, then sets whether more
 * remain. RecordEvents aimed at this class keep the list in step with the detail screen: 1
 * reloads, 2 removes the tapped row, 3 replaces it, -1 sets a new visit id and requests. The
 * tapped row's position is kept in selectedPosition so those events know which row to change.
 */
package mmine.ui.page.record;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mmine.R;
import mmine.net.task.record.RecordListTask;
import mmine.net.res.record.RecordVoRes;
import mmine.ui.adapter.RecordHistoryAdapter;
import mmine.ui.activity.record.MMineRecordDetailActivity;
import mmine.ui.event.RecordEvent;
import mmine.ui.event.RefreshEvent;

import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.ActivityLauncher;

import com.list.library.listener.LoadingListener;
import com.list.library.listener.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MedicalRecordsPage extends ListBasePage implements View.OnClickListener {

    private RecordListTask recordLoader;

    //ui
    private Activity activity;
    private RecordHistoryAdapter adapter;

    //data
    private int selectedPosition;
    private String patientId,visitId;

    public MedicalRecordsPage(Context context,String patientId, String visitId) {
        super(context, true);
        // The context must be an Activity or this cast throws; the adapter and layout manager are
        // built with it.
        activity=(Activity)context;
        this.patientId = patientId;
        this.visitId=visitId;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mmine_page_records_medical);
        initList();
        EventBus.getDefault().register(this);
    }

    private void initList() {
        adapter = new RecordHistoryAdapter(activity);
        RecyclerView rv = (RecyclerView)findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        adapter.setOnLoadingListener(new RefreshListener());
        adapter.setOnItemClickListener(new ItemClickListener());
        findViewById(R.id.record_add_tv).setOnClickListener(this);

        recordLoader=new RecordListTask(this);
        recordLoader.setVisitId(visitId);
        doRequest();
    }

    @Override
    public void doRequest() {
        // The null check covers calls made before initList has created the task.
        if(recordLoader!=null)
            recordLoader.request();
    }

    @Override
    public void onClick(View v) {
        // Opens the detail screen in add mode with the patient and visit ids.
        if(v.getId()==R.id.record_add_tv)
            ActivityLauncher.startActivity(MMineRecordDetailActivity.class,new String[]{"add", patientId,visitId});
    }

    @Override
    public void onBack(int type, Object data, String error, String action) {
        if (type == 300) {
            List resList = (List) data;
            // isFirstPage decides between replacing and appending, so resetPage must run before
            // any request meant to rebuild the list.
            if (recordLoader.isFirstPage()) {
                adapter.setData(resList);
            } else {
                adapter.addData(resList);
            }
            adapter.setHasMore(recordLoader.hasNextPage());
            loadingSucceed();
        }
        super.onBack(type, data, error, action);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RecordEvent event) {
        if(!event.isTarget(getClass().getName())) return;
        int type = event.type;
        switch (type){
            case 1:
                recordLoader.resetPage();
                doRequest();
                break;
            case 2:
                adapter.removeRecord(selectedPosition);
                // After a delete, a short list with more pages left is rebuilt from page one, e.g.
                // 20 rows minus one leaves 19 < 20, which reloads when hasNextPage is true.
                if(recordLoader.hasNextPage()&&adapter.getItemCount()< 20){
                    recordLoader.resetPage();
                    doRequest();
                }
                break;
            case 3:
                adapter.updateRecord(selectedPosition,event.record);
                break;
            // The new visit id goes to both the field and the task, because the task, not the
            // field, is what doRequest uses.
            case -1:
                visitId=event.visitId;
                recordLoader.setVisitId(visitId);
                doRequest();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent event) {
        if(!event.isTarget(getClass().getName()))return;
        switch (event.type){
            // Type 2 only updates the field used for launching detail screens; the task keeps its
            // own visit id.
            case 2:
                visitId=event.message;
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    class ItemClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(View v, int position) {
            RecordVoRes res = adapter.getItem(position);
            // Remembered so later type 2 or 3 events change this row.
            selectedPosition=position;
            // canOper picks the mode string sent to the detail screen: "modify" when the record is
            // editable, otherwise "check".
            if(res.canOper){
                ActivityLauncher.startActivity(MMineRecordDetailActivity.class,res,"modify", patientId,visitId);
            }else
                ActivityLauncher.startActivity(MMineRecordDetailActivity.class,res,"check", patientId,visitId);
        }

    }

    class RefreshListener implements LoadingListener {

        @Override
        public void onLoading(boolean refresh) {
            // Pull-to-refresh starts again from the first page; load-more asks for the next one.
            if (refresh) {
                recordLoader.resetPage();
            }
            doRequest();
        }

    }
}
