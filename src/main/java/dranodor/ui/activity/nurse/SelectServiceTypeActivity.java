/*
 * Lists the nurse service types for the id passed as the "arg0" extra. onCreate builds the views,
 * then ServiceTypeManager fetches the types, and onBack either fills ServiceTypeAdapter or shows
 * the error. A two-colour hint above the list opens MDocQueryActivity for consulting a nursing
 * expert.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.text.Spanned;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.baseui.utile.other.SpannableUtil;

import java.util.List;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import dranodor.R;
import dranodor.net.manager.nurse.ServiceTypeManager;
import dranodor.ui.activity.doc.MDocQueryActivity;
import dranodor.ui.nurse.ServiceTypeAdapter;

/**
 * <p>
 * 描述：MNurse 选择服务类型
 */
public class SelectServiceTypeActivity extends BaseActivity {

    /**
     * text view
     */
    private TextView serviceTv;
    /**
     * 内容列表
     */
    private RecyclerView recyclerView;
    private ServiceTypeAdapter adapter;
    private ServiceTypeManager serviceTypeManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_select_service_type, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "选择服务类型");
        initViews();
        doRequest();
    }

    private void initViews() {
        // The grey lead-in and the blue, clickable consult text are given as parallel arrays of
        // colours and texts.
        Spanned spanned = SpannableUtil.buildColorText(
                new String[]{"#999999", "#0893FF"},
                new String[]{"若初次申请或从未在院就诊过，建议先", "咨询护理专家"}
        );
        serviceTv = findViewById(R.id.service_tv);
        serviceTv.setText(spanned);
        serviceTv.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new ServiceTypeAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * dranodor.net.manager.nurse.ServiceTypeManager
     */
    @Override
    protected void doRequest() {
        // The manager is reused on every request, and the id is re-read from the intent each time.
        super.doRequest();
        if (serviceTypeManager == null) {
            serviceTypeManager = new ServiceTypeManager(this);
        }
        serviceTypeManager.setId(getStringExtra("arg0"));
        serviceTypeManager.request();
    }

    @Override
    public void onBack(int what, Object data, String message, String error) {
        switch (what) {
            case 0x38e:
                // Raw list; its elements are whatever the manager returns for the adapter.
                List items = (List) data;
                // 更新类型
                adapter.setData(items);
                break;
            case 0x38f:
                ToastUtil.showToast(message);
                break;
        }
        // Runs after success and failure alike, so a failed load shows a toast over a normal page
        // rather than the failed-loading state.
        loadingSucceed();
        super.onBack(what, data, message, error);
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        // Opens the consult screen with "1" as its launch argument.
        if (id == R.id.service_tv) {
            // 咨询护理专家
            ActivityLauncher.startActivity(MDocQueryActivity.class, new String[]{"1"});
        }
    }
}
