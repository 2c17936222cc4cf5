/*
 * Runs a keyword search screen for checkup packages, with a persisted history of past keywords. A
 * keyword is submitted from the keyboard's search action or by tapping a history entry;
 * performSearch then sends it through ComboPageRequest and saves it to the history. Results come
 * back in onBack and fill resultAdapter. Load-more calls from the adapter go through
 * PullRefreshListener back into the same request. The result list and the history list take turns
 * being visible: clearing the input hides the results and shows the stored history again. The
 * history lives in searchHistory, and each change is written back through PrefsStore.
 */
package veltera.ui.activity.physical;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import veltera.R;
import veltera.net.physical.ComboPageRequest;
import veltera.ui.adapter2.ComboHistoryAdapter;
import veltera.ui.adapter2.PhysicalComboAdapter;

import modulebase.ui.activity.ModuleBaseActivity;
import modulebase.ui.keyboard.SoftKeyboardHelper;
import modulebase.utile.other.EmptyUtil;
import modulebase.utile.other.PrefsStore;
import modulebase.utile.other.ToastUtil;

import com.library.baseui.activity.BaseUiActivity.BaseSearchBar;
import com.list.library.listener.LoadingListener;

public class HealthyPhysicalSearchActivity extends ModuleBaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener, ComboHistoryAdapter.HistoryClickListener {

    private EditText searchEditText;          // 输入框
    private RecyclerView listView;            // 结果列表
    private ListView historyListView;         // 历史纪录
    private TextView emptyTextView;           // 空数据
    private SwipeRefreshLayout refreshLayout;

    private PhysicalComboAdapter resultAdapter;
    private ComboHistoryAdapter historyAdapter;
    private ComboPageRequest presenter;   // 套餐搜索请求
    private List<String> searchHistory;    // 历史纪录
    /**
     * Footer that clears the history. It is attached to the history list only while there are
     * entries and removed when the list empties; onTextChanged checks the footer count first so it
     * is not added twice.
     */
    private View footerView;


    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.veltera_activity_physical_combo_search);
        listView = (RecyclerView) findViewById(R.id.combo_list_rv);
        historyListView = (ListView) findViewById(R.id.combo_list_history_lv);
        emptyTextView = (TextView) findViewById(R.id.combo_search_empty_tv);
        findViewById(R.id.bar_right_tv).setOnClickListener(this);
        findViewById(R.id.del_history_iv).setOnClickListener(this);
        searchEditText = (EditText) findViewById(R.id.compile_et);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        // The pull gesture is turned off here, but onBack still stops the spinner if one is
        // running.
        refreshLayout.setEnabled(false);
        presenter = new ComboPageRequest(this);
        SoftKeyboardHelper.focusInput(this, searchEditText);

        listView.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new PhysicalComboAdapter(this, true);
        historyAdapter = new ComboHistoryAdapter();
        historyAdapter.setListener(this);// 设置历史记录的点击事件
        listView.setAdapter(resultAdapter);
        historyListView.setAdapter(historyAdapter);

        // Inflated without a parent because ListView attaches it later through addFooterView.
        footerView = LayoutInflater.from(this).inflate(R.layout.mbas_foot_search_history, null);
        footerView.findViewById(R.id.search_history_empty_ll).setOnClickListener(this);
        resultAdapter.setRecyclerView(listView);
        resultAdapter.setLoadMoreEnabled(true);
        // 结果 网络数据请求
        resultAdapter.setOnLoadingListener(new PullRefreshListener());
        resultAdapter.setLoadMoreEnabled(true);
        searchEditText.addTextChangedListener(new BaseSearchBar());
        searchEditText.setOnEditorActionListener(this);
        // 空数据显示
        emptyTextView.setVisibility(View.GONE);
        // 延迟300毫秒后弹出键盘
        new SearchHandler().sendEmptyMessageDelayed(1, 300);
        loadHistory();
    }


    /**
     * 加载历史记录
     */
    @SuppressLint("WrongConstant")
    private void loadHistory() {
        // A null read, meaning nothing stored yet, is replaced by an empty list so later code can
        // add to it.
        searchHistory = (List<String>) PrefsStore.readObjectFromFile(PrefsStore.keyPhysicalHistory);
        if (searchHistory == null) {
            searchHistory = new ArrayList<>();
        }

        historyAdapter.setData(searchHistory);
        //有历史记录时显示历史列表
        if (!EmptyUtil.isListEmpty(searchHistory)) {
            // With no history, neither list is made visible here, so the screen starts with only
            // the input.
            historyListView.setVisibility(View.VISIBLE);
            historyListView.addFooterView(footerView);
            listView.setVisibility(View.GONE);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is trimmed, so whitespace-only input counts as empty.
        String str = s.toString().trim();
        if (TextUtils.isEmpty(str) || str.length() == 0) {
            emptyTextView.setVisibility(View.GONE);
            resultAdapter.setData(new ArrayList());
            listView.setVisibility(View.GONE);
            // History is reread from storage so the shown list matches what was last persisted.
            // Non-empty text changes nothing here, so old results stay until the next search.
            searchHistory = (List<String>) PrefsStore.readObjectFromFile(PrefsStore.keyPhysicalHistory);
            if (searchHistory != null && searchHistory.size() != 0) {
                historyAdapter.setData(searchHistory);
                historyListView.setVisibility(View.VISIBLE);
                if (historyListView.getFooterViewsCount() == 0) {
                    historyListView.addFooterView(footerView);
                }
            }
        }
    }

    @Override
    protected void doRequest() {
        presenter.request();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBack(int what, Object data, String message, String message2) {
        if (refreshLayout != null && refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
        switch (what) {
            // Only result code 90023 is handled; every other code goes straight to the base class.
            case 90023:
                // An empty or null first page clears the list and shows the no-results text instead.
                List list = (List) data;
                if (list == null || list.size() == 0) {
                    // An empty page after the first leaves the existing results as they are, which
                    // ends load-more without clearing anything.
                    if (presenter.isFirstPage()) {
                        emptyTextView.setText("暂未搜索到相关结果");
                        emptyTextView.setVisibility(View.VISIBLE);
                        resultAdapter.clearData();
                    }
                } else {
                    if (presenter.isFirstPage())
                        resultAdapter.setData(list);
                    else
                        resultAdapter.addData(list);
                    emptyTextView.setVisibility(View.GONE);
                    historyListView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                    // The adapter then gets the presenter's own list, and hasNextPage tells it
                    // whether load-more may fire again.
                    resultAdapter.setData(presenter.getList());
                    resultAdapter.setHasMore(presenter.hasNextPage());

                }
                break;
        }
        super.onBack(what, data, "", "");
        // Runs for every code so the adapter leaves its loading state even after an error or an
        // empty page.
        resultAdapter.onLoadingComplete();
    }

    /**
     * 列表刷新监听
     */
    class PullRefreshListener implements LoadingListener {
        @Override
        public void onLoading(boolean isRefresh) {
            // A refresh restarts from page one. A plain load-more keeps the presenter's page
            // position, so the request fetches the following page.
            if (isRefresh) {
                // The page is reset only on a refresh; either way a new request is sent.
                presenter.resetPage();
            }
            doRequest();
        }
    }

    ;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bar_right_tv) {
            finish();
        } else if (v.getId() == R.id.del_history_iv) {
            // 清空输入框
            searchEditText.setText("");
        } else if (v.getId() == R.id.search_history_empty_ll) {
            // 清空历史纪录
            searchHistory.clear();
            historyAdapter.setData(searchHistory);
            historyListView.removeFooterView(footerView);
            historyListView.setVisibility(View.GONE);
            PrefsStore.writeObjectToFile(searchHistory, PrefsStore.keyPhysicalHistory);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Whitespace-only input shows a toast, and returning true still consumes the search
            // action.
            String textStr = searchEditText.getText().toString().trim();
            if (TextUtils.isEmpty(textStr) || textStr.length() == 0) {
                ToastUtil.showToast("请输入您想要搜索的内容");
                return true;
            }
            performSearch(textStr);
            return true;
        }
        // Other IME actions return false so the default handling continues.
        return false;
    }

    /**
     * 执行搜索
     */
    private void performSearch(String str) {
        // The request goes first. saveHistory reads the keyword from the input field rather than
        // from str, so callers must put the keyword in the field beforehand, as onItemClick does.
        requestSearch(str);
        saveHistory();
        //隐藏系统键盘
        setInputMethod(false, searchEditText);
    }

    /**
     * 保存历史记录
     */
    private void saveHistory() {
        String str = searchEditText.getText().toString().trim();
        searchHistory = (List<String>) PrefsStore.readObjectFromFile(PrefsStore.keyPhysicalHistory);
        if (searchHistory == null) {
            searchHistory = new ArrayList<>();
        }
        // Removing an existing match makes a repeated keyword move to the end instead of appearing
        // twice. The break leaves the for-each loop right after the removal, before the iterator
        // is used again.
        for (String keyword : searchHistory) {
            if (str.equals(keyword)) {
                searchHistory.remove(keyword);
                break;
            }
        }
        // Caps the list at ten. For example, with ten stored keywords and a new one, index 0 (the
        // oldest) is dropped and the new keyword is added at the end, leaving ten.
        if (searchHistory.size() > 9) {
            searchHistory.remove(0);
        }
        searchHistory.add(str);
        historyAdapter.setData(searchHistory);
        PrefsStore.writeObjectToFile(searchHistory, PrefsStore.keyPhysicalHistory);
    }

    /**
     * 请求搜索
     */
    private void requestSearch(String str) {
        // The name is stored on the presenter as well, so later page requests can use it.
        presenter.setComboName(str);
        presenter.search(str);
    }

    @Override
    public void onItemClick(View view, int positon) {
        if (view.getId() == R.id.del_history_iv) {
            // The adapter's list is taken as the current history and persisted. When it becomes
            // empty, the clear footer is removed.
            searchHistory = historyAdapter.getData();
            PrefsStore.writeObjectToFile(searchHistory, PrefsStore.keyPhysicalHistory);
            if (historyAdapter.getCount() == 0) {
                historyListView.removeFooterView(footerView);
            }

        } else if (view.getId() == R.id.item_ll) {
            // positon indexes searchHistory, which holds the same entries the adapter was given.
            String str = searchHistory.get(positon);
            searchEditText.setText(str);
            // Puts the cursor after the filled-in keyword. setText also runs the text-change
            // handling with non-empty text, which leaves the views as they are.
            searchEditText.setSelection(str.length());
            performSearch(str);

        }
    }

    @SuppressLint("HandlerLeak")
    class SearchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Opens the keyboard whatever the message code is, once the 300 ms delay from onCreate
            // has passed.
            setInputMethod(true, searchEditText);
        }
    }
}
