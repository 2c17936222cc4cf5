/*
 * Searches departments and doctors inside one hospital and keeps a saved history of search terms.
 * The arguments "arg0" (search type), "arg1" (org id) and "arg2" (title) are read before the
 * layout opens. Clearing the input shows the saved history. Pressing search, or tapping a history
 * row, calls search: it sends a DeptDocSearchRequest, moves the term to the top of the history and
 * hides the keyboard. Results return through onBack with code 300 and fill DocListAdapter page by
 * page, while the history list, the results list and the empty message are shown or hidden against
 * each other. The history is stored through PrefsStore under keyMakeAppointment and rewritten
 * after each change.
 */
package mhos.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.library.baseui.activity.BaseUiActivity.BaseSearchBar;
import com.list.library.listener.LoadingListener;
import com.list.library.view.refresh.head.RefreshCustomList;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.registered.DeptDocSearchRequest;
import mhos.net.res.registered.YyghYyysVo;
import mhos.ui.adapter.DocListAdapter;
import mhos.ui.adapter.SearchHistoryAdapter;
import mhos.ui.activity.registered.HosRegisterDeptActivity;
import mhos.ui.activity.registered.HosRegisterDocActivity;

import modulebase.ui.base.SearchActivity;
import modulebase.ui.keyboard.SoftKeyboardHelper;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.PrefsStore;
import modulebase.utile.other.ToastUtil;

/**
 * 预约
 */
public class HospitalDeptSearchActivity extends SearchActivity implements TextView.OnEditorActionListener {

    private RefreshCustomList refreshList;
    private TextView emptyView;
    private DocListAdapter resultAdapter;

    private SearchHistoryAdapter historyAdapter;
    private ListView historyList;
    private View footerView;

    private DeptDocSearchRequest request;
    /**
     * Search terms with the newest first; read from PrefsStore and written back whole after each
     * change.
     */
    private List<String> historyData;

    private String orgId;
    private String screenTitle;
    /**
     * "1" selects setSearchParams; any other value, including null, selects
     * setSearchParamsNotSspb.
     */
    private String searchType;

    /**
     * Used only to bring up the soft keyboard 300 ms after the views are built.
     */
    private SearchHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before open(), which uses screenTitle.
        initArgs();
        open(R.layout.hos_activity_dept_search, screenTitle);
        initViews();
    }

    @Override
    protected void doRequest() {
        // The request object keeps the current search parameters and page, and the list's loading
        // listener calls this same method to fetch further pages.
        request.request();
    }

    private void initArgs() {
        searchType = getStringExtra("arg0");
        orgId = getStringExtra("arg1");
        screenTitle = getStringExtra("arg2");
    }

    private void initViews() {
        refreshList = (RefreshCustomList) findViewById(R.id.lv);
        emptyView = (TextView) findViewById(R.id.doc_search_empty_tv);
        historyList = (ListView) findViewById(R.id.doc_list_history_lv);
        // Here del_history_iv is the clear-input button; the same id inside a history row deletes
        // one term and is handled in HistoryListener instead.
        findViewById(R.id.del_history_iv).setOnClickListener(this);

        resultAdapter = new DocListAdapter(this, true);
        refreshList.setAdapter(resultAdapter);
        refreshList.setOnLoadingListener(new LoadingListener());
        refreshList.setOnItemClickListener(new ItemClickListener());

        historyAdapter = new SearchHistoryAdapter();
        historyAdapter.setListener(new HistoryListener());
        historyList.setAdapter(historyAdapter);
        // The footer holds the clear-all control. It is added only while there is history and
        // removed once the history empties.
        footerView = LayoutInflater.from(this).inflate(R.layout.mbas_foot_search_history, null);
        footerView.findViewById(R.id.doc_history_empty).setOnClickListener(this);

        request = new DeptDocSearchRequest(this);
        addInputWatcher(new BaseSearchBar());
        getInputView().setOnEditorActionListener(this);
        emptyView.setVisibility(View.GONE);
        handler = new SearchHandler();
        // Message 1 reaches SearchHandler after 300 ms and opens the soft keyboard.
        handler.sendEmptyMessageDelayed(1, 300);

        SoftKeyboardHelper.focusInput(this, getInputView());
        loadHistory();
    }

    @SuppressLint("WrongConstant")
    private void loadHistory() {
        // A missing file yields null, which is replaced by an empty list so that later add and
        // clear calls have a list to work on.
        historyData = (List<String>) PrefsStore.readObjectFromFile(PrefsStore.keyMakeAppointment);
        if (historyData == null) {
            historyData = new ArrayList<>();
        }
        historyAdapter.setData(historyData);
        // With saved terms, the history list takes the place of the results list.
        if (historyData != null && historyData.size() != 0) {
            historyList.setVisibility(View.VISIBLE);
            historyList.addFooterView(footerView);
            refreshList.setVisibility(View.GONE);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        String strKey = s.toString().trim();

        // Only an empty trimmed query resets the screen; typing text never searches by itself,
        // because searching waits for the IME search action or a history tap.
        if (TextUtils.isEmpty(strKey) || (strKey.length() == 0)) {
            emptyView.setVisibility(View.GONE);
            historyAdapter.setData(new ArrayList<String>());
            refreshList.setVisibility(View.GONE);

            // Re-read from storage so the list shows what was last saved; the footer count check
            // keeps the footer from being added twice.
            historyData = (List<String>) PrefsStore.readObjectFromFile(PrefsStore.keyMakeAppointment);
            if (historyData != null && historyData.size() != 0) {
                historyAdapter.setData(historyData);
                historyList.setVisibility(View.VISIBLE);
                if (historyList.getFooterViewsCount() == 0) {
                    historyList.addFooterView(footerView);
                }
            }
        }
    }

    @Override
    public void onBack(int what, Object obj, String msg, String rspType) {
        dialogDismiss();
        // 300 is the search result. An empty first page shows a message; an empty later page
        // keeps the rows already shown.
        if (what == 300) {
            List<YyghYyysVo> list = (List<YyghYyysVo>) obj;
            if (list == null || list.size() == 0) {
                if (request.isFirstPage()) {
                    resultAdapter.setData(new ArrayList<YyghYyysVo>());
                    emptyView.setText("暂未搜索到相关结果");
                    emptyView.setVisibility(View.VISIBLE);
                    historyList.setVisibility(View.GONE);
                }
                refreshList.setLoadMore(request.hasNextPage());
            } else {
                // A first page replaces the rows and later pages append, e.g. a second page of 10
                // rows after 10 makes 20.
                if (request.isFirstPage()) {
                    resultAdapter.setData(list);
                } else {
                    resultAdapter.addData(list);
                }
                refreshList.setVisibility(View.VISIBLE);
                historyList.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                refreshList.setLoadMore(request.hasNextPage());
            }
        } else {
            // Any code other than 300 is treated as a failed load.
            loadingFailed();
        }
        super.onBack(what, obj, msg, rspType);
        // Dismissed after every response, so the load-more footer closes whether data arrived or
        // not.
        refreshList.dismissFooter();
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id == R.id.del_history_iv) {
            clearInputText();
        } else if (id == R.id.doc_history_empty) {
            // Clear-all empties the in-memory list, drops the footer, hides the history and saves
            // the empty list.
            historyData.clear();
            historyAdapter.setData(historyData);
            historyList.removeFooterView(footerView);
            historyList.setVisibility(View.GONE);
            PrefsStore.writeObjectToFile(historyData, PrefsStore.keyMakeAppointment);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String strKey = getInputText();
            // An empty query only shows a toast and the history list, and consumes the action
            // without searching.
            if (TextUtils.isEmpty(strKey) || (strKey.length() == 0)) {
                ToastUtil.showToast("请输入您想要搜索的内容");
                historyList.setVisibility(View.VISIBLE);
                return true;
            } else {
                search(strKey);
            }
            return true;
        }
        return false;
    }

    private void search(String key) {
        // Order: the request goes out first, then the term is saved (read again from the input),
        // then the keyboard is hidden.
        requestSearch(key);
        saveHistory();
        setInputMethod(false, getInputView());
    }

    private void saveHistory() {
        // Reads the input rather than a parameter; the history path sets the input text before
        // calling search, so both values match.
        String strKey = getInputText();
        if (historyData == null) {
            historyData = new ArrayList<>();
        }
        // Drops an existing copy so each term appears once, then puts it at index 0; e.g. [b, a]
        // becomes [a, b] after searching "a". The break leaves the loop right after the removal.
        for (String string : historyData) {
            if (strKey.equals(string)) {
                historyData.remove(string);
                break;
            }
        }
        historyData.add(0, strKey);
        historyAdapter.setData(historyData);
        PrefsStore.writeObjectToFile(historyData, PrefsStore.keyMakeAppointment);
        historyList.setVisibility(View.GONE);
    }

    private void requestSearch(String key) {
        if (TextUtils.equals(searchType, "1")) {
            request.setSearchParams(orgId, key);
        } else {
            request.setSearchParamsNotSspb(orgId, key);
        }
        doRequest();
        dialogShow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler = null;
    }

    class LoadingListener implements com.list.library.listener.LoadingListener {

        @Override
        public void onLoading(boolean isRefresh) {
            // isRefresh is ignored: refresh and load-more both call doRequest with the parameters
            // the request already holds.
            doRequest();
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A login is required before a department or doctor screen opens.
            if (!application.isLogin()) {
                ToastUtil.showToast("请登录");
                ActivityLauncher.startActivity(application.getActivityClass("MAccountLoginActivity"));
                return;
            }

            YyghYyysVo yyghYyysVo = (YyghYyysVo) parent.getItemAtPosition(position);
            // Department rows open with the row's org and dept ids; doctor rows use the screen's
            // orgId and pass docid twice.
            if (!yyghYyysVo.isDoc()) {
                ActivityLauncher.startActivity(HosRegisterDeptActivity.class, new String[]{yyghYyysVo.orgid, yyghYyysVo.deptid});
            } else {
                ActivityLauncher.startActivity(HosRegisterDocActivity.class, new String[]{orgId, yyghYyysVo.docid, yyghYyysVo.docid});
            }
        }
    }

    private class HistoryListener implements SearchHistoryAdapter.HistoryClickListener {

        @Override
        public void onItemAction(View view, int position) {
            // The adapter has already removed the row before this callback, so its data becomes
            // the new history and is saved; the footer is removed once no rows remain.
            if (view.getId() == R.id.del_history_iv) {
                historyData = historyAdapter.getData();
                PrefsStore.writeObjectToFile(historyData, PrefsStore.keyMakeAppointment);
                if (historyAdapter.getCount() == 0) {
                    historyList.removeFooterView(footerView);
                }
            } else if (view.getId() == R.id.item_ll) {
                // Fills the input with the stored term, puts the cursor at its end, then searches
                // it.
                String title = historyData.get(position);
                setInputText(title);
                getInputView().setSelection(title.length());
                search(title);
            }
        }
    }

    class SearchHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Opens the soft keyboard for the input on any message.
            setInputMethod(true, getInputView());
        }
    }
}
