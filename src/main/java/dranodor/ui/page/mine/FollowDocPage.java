package dranodor.ui.page.mine;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import dranodor.R;
import dranodor.net.manager.doc2.DocFollowListManager;
import dranodor.net.res.docs.SysDocVo;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.doctor2.DoctorAttentionAdapter;
import dranodor.ui.model.StatusItem;
import modulebase.ui.event.RefreshEvent;
import modulebase.ui.page.ListBasePage;
import modulebase.utile.other.ActivityLauncher;

/**
 * 关注的医生；别处关注（RefreshEvent -1）后重新加载，取消关注（StatusItem 2）后去掉
 */
public class FollowDocPage extends ListBasePage implements AdapterView.OnItemClickListener {
    private DocFollowListManager manager;
    private DoctorAttentionAdapter adapter;

    public FollowDocPage(Context context) {
        super(context, true);
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mbase_view_list);
        ListView listView = findViewById(R.id.lv);
        adapter = new DoctorAttentionAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        manager = new DocFollowListManager(this);
        EventBus.getDefault().register(this);
        doRequest();
    }

    @Override
    public void doRequest() {
        if (!isLoggedIn()) {
            showEmptyPageWithText(true, "登录后查看关注的医生", false);
            return;
        }
        manager.request();
    }

    @Override
    public void onPageStart() {
        if (manager != null) doRequest();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SysDocVo doc = adapter.getItem(position);
        ActivityLauncher.startActivity(MDocCardActivity.class, new String[]{doc.userDocVO.id});
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 97414) {
            adapter.setData((List<SysDocVo>) obj);
            showEmptyPageWithText(adapter.getCount() == 0, "还没有关注的医生", true);
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(StatusItem item) {
        if (!item.isTarget(getClass().getName())) return;
        if (item.status == 2) {
            adapter.removeDoc(item.name);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent event) {
        if (!event.isTarget(getClass().getName())) return;
        if (event.type == -1) doRequest();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
