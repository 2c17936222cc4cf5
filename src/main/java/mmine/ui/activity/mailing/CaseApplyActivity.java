/*
 * Builds the first step of a record-copy application. It fetches a purpose configuration for the
 * id given in the "arg0" extra, shows the purposes in one three-column grid and their copy
 * contents in another, and forwards the choices to CopyApplyActivity. The config reply arrives in
 * onBack with tag 300 and is parsed into parent purposes, each holding its content items.
 * Selecting a purpose marks all its contents selected, and each purpose click rebuilds the shared
 * content list from the purpose adapter's items. Both the Next button and the option action send
 * users who are not logged in to the login page first.
 */
package mmine.ui.activity.mailing;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mmine.R;
import mmine.net.task.mailing.PurposeConfigTask;
import mmine.net.res.mailing.ConfigPurpose;
import mmine.net.res.mailing.PurposeConfigRes;
import mmine.ui.purpose.PurposeAdapter;
import mmine.ui.purpose.PurposeSelectAdapter;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮寄服务-病历申请
 */
public class CaseApplyActivity extends BaseActivity implements PurposeSelectAdapter.PurposeSelectListener {
    private RecyclerView purposeList, copyContentList;
    private TextView nextButton;
    private PurposeConfigTask purposeRequest;
    private PurposeAdapter copyContentAdapter;
    private PurposeSelectAdapter purposeAdapter;
    /**
     * purposes holds the parsed parents. selectedPurposes is the flat content list given to the
     * content adapter, and despite its name it holds the children of every purpose, not only the
     * selected ones.
     */
    private List<ConfigPurpose> purposes = new ArrayList<>();
    private List<ConfigPurpose> selectedPurposes = new ArrayList<>();
    private TextView remarksCountView;
    private EditText remarksEdit;
    private String purposeText, copyContentText, remarksText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mmine_activity_case_apply, true);
        setBarBack();
        setBarTvText(1, "病历复印申请");
        setBarTvText(2, -16215041, "我的申请");
        initViews();
        doRequest();
    }

    @Override
    protected void doRequest() {
        // The task and its argument are set up once; a repeat doRequest resends the same query.
        if (purposeRequest == null) {
            purposeRequest = new PurposeConfigTask(this);
            purposeRequest.loadCopyInfoConfig(getStringExtra("arg0"));
        }
        purposeRequest.request();
    }

    protected void initViews() {
        purposeList = findViewById(R.id.rclPurpose);
        copyContentList = findViewById(R.id.rclCopyContent);
        nextButton = findViewById(R.id.tvNext);
        remarksCountView = findViewById(R.id.tvRemarksCount);
        remarksEdit = findViewById(R.id.etRemarksText);
        nextButton.setOnClickListener(this);
        GridLayoutManager purposeGrid = new GridLayoutManager(this, 3);
        GridLayoutManager contentGrid = new GridLayoutManager(this, 3);
        purposeList.setLayoutManager(purposeGrid);
        copyContentList.setLayoutManager(contentGrid);
        copyContentAdapter = new PurposeAdapter(this);
        purposeAdapter = new PurposeSelectAdapter(this);
        purposeAdapter.setListener(this);
        purposeList.setAdapter(purposeAdapter);
        // After each edit the counter shows the current character count of the remarks.
        remarksEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                remarksCountView.setText(String.valueOf(editable.length()));
            }
        });
    }

    @Override
    public void onBack(int tag, Object obj, String errorEnum, String error) {
        switch (tag) {
            case 300:
                loadingSucceed();
                PurposeConfigRes purposeBean = (PurposeConfigRes) obj;
                parsePurposeConfig(purposeBean);
                break;
        }
        super.onBack(tag, obj, errorEnum, error);
    }

    private void parsePurposeConfig(PurposeConfigRes purposeBean) {
        // A null reply leaves both grids empty.
        if (purposeBean == null) {
            return;
        }
        try {
            // configValue must be a JSON object whose keys are purpose names and whose values are
            // arrays of content names; for example {"A":["x","y"]} yields parent A with children x
            // and y. A value that is not an array throws, which ends the parse before the adapters
            // are updated.
            JSONObject purpose = new JSONObject(purposeBean.getConfigValue());
            Iterator<String> iterator = purpose.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = purpose.get(key).toString();
                ConfigPurpose parentPurpose = new ConfigPurpose();
                parentPurpose.purposeText = key;
                JSONArray jsonArray = new JSONArray(value);
                for (int i = 0; i < jsonArray.length(); i++) {
                    ConfigPurpose configPurpose = new ConfigPurpose();
                    configPurpose.purposeText = jsonArray.get(i).toString();
                    parentPurpose.configPurposeList.add(configPurpose);
                }
                purposes.add(parentPurpose);
            }
            purposeAdapter.setData(purposes);
            refreshCopyContent();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the content list from the current purpose states and attaches the adapter; the content
     * grid has no adapter until this first runs.
     */
    private void refreshCopyContent() {
        collectSelectedPurposes();
        copyContentAdapter.setData(selectedPurposes);
        copyContentList.setAdapter(copyContentAdapter);
    }

    @Override
    protected void onClick(int i) {
        super.onClick(i);
        if (i == R.id.tvNext) {
            // Login is checked before the selections are read, so nothing is collected for a
            // logged-out user.
            if (!isLogin) {
                ToastUtil.showToast("请登录");
                ActivityLauncher.startActivity(application.getActivityClass("MAccountLoginActivity"));
                return;
            }
            purposeText = purposeAdapter.getSelectedPurposes();
            copyContentText = copyContentAdapter.getSelectedPurposes();
            remarksText = remarksEdit.getText().toString();
            // CopyApplyActivity receives purposes, contents and remarks in this fixed order.
            String[] strings = new String[3];
            strings[0] = purposeText;
            strings[1] = copyContentText;
            strings[2] = remarksText;
            ActivityLauncher.startActivity(CopyApplyActivity.class, strings);
        }
    }

    @Override
    protected void option() {
        super.option();
        if (!isLogin) {
            ToastUtil.showToast("请登录");
            ActivityLauncher.startActivity(application.getActivityClass("MAccountLoginActivity"));
            return;
        }
        ActivityLauncher.startActivity(application.getActivityClass("MyApplyListActivity"));
    }

    @Override
    public void onPurposeClick(View view, int position) {
        ConfigPurpose clicked = purposeAdapter.getItem(position);
        // Deselecting a purpose clears its children so its contents show as unselected. A selected
        // purpose needs no work here because collectSelectedPurposes selects its children.
        if (!clicked.isSelectState) {
            for (ConfigPurpose child : clicked.configPurposeList) {
                child.isSelectState = false;
            }
        }
        // The list is cleared before refilling because collectSelectedPurposes only appends.
        selectedPurposes.clear();
        collectSelectedPurposes();
        copyContentAdapter.setData(selectedPurposes);
    }

    /**
     * Walks every purpose; a selected one has all its contents forced to selected, and the
     * contents of every purpose are appended. Example: A selected with x and y, and B unselected
     * with z, gives x and y selected and z unselected, in that order. The forcing repeats on every
     * call, so a content the user deselected under a still-selected purpose becomes selected again
     * on the next purpose click.
     */
    private void collectSelectedPurposes() {
        for (int i = 0; i < purposeAdapter.getItemCount(); i++) {
            if (purposeAdapter.getItem(i).isSelectState) {
                for (int j = 0; j < purposeAdapter.getItem(i).configPurposeList.size(); j++) {
                    purposeAdapter.getItem(i).configPurposeList.get(j).isSelectState = true;
                }
            }
            selectedPurposes.addAll(purposeAdapter.getItem(i).configPurposeList);
        }
    }
}
