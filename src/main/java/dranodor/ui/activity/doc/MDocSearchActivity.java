/*
 * Searches doctors, or nurses when arg0 is 1, by keyword with paged results, and keeps a persisted
 * list of past keywords. History is read from PrefsStore under keyDocHistory and shown in a
 * ListView whose footer clears it. Results arrive through onBack into a RecyclerView adapter with
 * load-more. Clearing the input hides results and brings back history. The IME search action or a
 * history tap runs submitSearch, which requests, saves the keyword and hides the keyboard.
 * historyKeywords is shared by the adapter and the file writes.
 */
package dranodor.ui.activity.doc;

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

import com.library.baseui.activity.BaseUiActivity;
import com.list.library.listener.LoadingListener;

import modulebase.ui.activity.ModuleBaseActivity;
import modulebase.utile.other.PrefsStore;
import modulebase.utile.other.ToastUtil;

import dranodor.R;
import dranodor.net.manager.doc.SearchDocList;
import dranodor.ui.doctor3.DocHistoryAdapter;
import dranodor.ui.doctor3.DocListAdapter;

/**
 * 描述:医生搜索
 */

public class MDocSearchActivity extends ModuleBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, DocHistoryAdapter.OnHistoryClickListener {

    private RecyclerView resultList;
    private ListView historyList;
    private TextView emptyView;
    private EditText searchInput;
    private View historyFooter;
    private SwipeRefreshLayout refreshLayout;
    private SearchDocList searchManager;
    private DocListAdapter resultAdapter;
    private DocHistoryAdapter historyAdapter;
    /**
     * Shared with historyAdapter and written back to the file after each change; the most recent
     * search sits at the end.
     */
    private List<String> historyKeywords;
    /**
     * Stays 0 unless arg0 is given. 1 turns on the nurse filter and hint, 2 adds the recipe filter
     * to each keyword search; the value is also handed to DocListAdapter.
     */
    private int searchType;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_search);
        resultList = (RecyclerView) findViewById(R.id.doc_list_rv);
        historyList = (ListView) findViewById(R.id.doc_list_history_lv);
        emptyView = (TextView) findViewById(R.id.doc_search_empty_tv);
        findViewById(R.id.bar_right_tv).setOnClickListener(this);
        findViewById(R.id.del_history_iv).setOnClickListener(this);
        searchInput = (EditText) findViewById(R.id.compile_et);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off; onBack still stops a refresh if one is running.
        refreshLayout.setEnabled(false);

        searchManager = new SearchDocList(this);
        if (!TextUtils.isEmpty(getStringExtra("arg0"))) {
            // Integer.valueOf throws NumberFormatException if arg0 is not a number.
            searchType = Integer.valueOf(getStringExtra("arg0"));
            if (1 == searchType) {
                searchManager.filterByNurse(searchType);
                searchInput.setHint("搜索科室、护士、疾病");
            }
        }

        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new DocListAdapter(this, searchType);
        historyAdapter = new DocHistoryAdapter();
        historyAdapter.setListener(this);
        resultList.setAdapter(resultAdapter);
        historyList.setAdapter(historyAdapter);
        // The footer is inflated once and added or removed as the history changes, so its clear
        // button is bound on the inflated view itself.
        historyFooter = LayoutInflater.from(this).inflate(R.layout.mbas_foot_search_history, null);
        historyFooter.findViewById(R.id.doc_history_empty).setOnClickListener(this);

        resultAdapter.setRecyclerView(resultList);
        resultAdapter.setLoadMoreEnabled(true);
        resultAdapter.setOnLoadingListener(new RefreshListener());
        resultAdapter.setLoadMoreEnabled(true);
        searchInput.addTextChangedListener(new BaseUiActivity.BaseSearchBar());
        searchInput.setOnEditorActionListener(this);
        emptyView.setVisibility(View.GONE);

        // Message 1 is posted with a 300 ms delay; the handler ignores the message content and
        // only shows the keyboard for searchInput.
        new InputMethodHandler().sendEmptyMessageDelayed(1, 300);

        loadHistory();

    }

    @SuppressLint("WrongConstant")
    private void loadHistory() {
        // A missing file yields null, which is replaced by an empty list. History and its footer
        // are shown only when at least one keyword exists.
        historyKeywords = (List<String>) PrefsStore.readObjectFromFile(PrefsStore.keyDocHistory);
        if (historyKeywords == null) {
            historyKeywords = new ArrayList<>();
        }
        historyAdapter.setData(historyKeywords);
        if (historyKeywords != null && historyKeywords.size() != 0) {
            historyList.setVisibility(View.VISIBLE);
            historyList.addFooterView(historyFooter);
            resultList.setVisibility(View.GONE);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only emptied input is handled here; typed text never starts a search. historyKeywords is
        // replaced by the list re-read from the file. The footer count check keeps the footer from
        // being added twice when the input is cleared repeatedly.
        String key = s.toString().trim();
        if (TextUtils.isEmpty(key) || key.length() == 0) {
            emptyView.setVisibility(View.GONE);
            resultAdapter.setData(new ArrayList<>());
            resultList.setVisibility(View.GONE);
            historyKeywords = (List<String>) PrefsStore.readObjectFromFile(PrefsStore.keyDocHistory);
            if (historyKeywords != null && historyKeywords.size() != 0) {
                historyAdapter.setData(historyKeywords);
                historyList.setVisibility(View.VISIBLE);
                if (historyList.getFooterViewsCount() == 0) {
                    historyList.addFooterView(historyFooter);
                }
            }
        }
    }

    @Override
    protected void doRequest() {
        searchManager.request();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBack(int what, Object object, String resultType, String resultMsg) {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Only code 54647 is handled as a result list, and not once the input was cleared. The first
        // page replaces the data and later pages are appended.
        if (what == 54647 && !TextUtils.isEmpty(searchInput.getText().toString().trim())) {
            List list = (List) object;
            // An empty first page shows the message and clears the docs, but leaves the history list
            // as it was. An empty later page keeps the loaded docs.
            if ((list == null || list.size() == 0) && searchManager.isFirstPage()) {
                emptyView.setText("暂未搜索到相关结果");
                emptyView.setVisibility(View.VISIBLE);
                resultAdapter.clearDocs();
            } else if (list == null || list.size() == 0) {
                resultAdapter.setHasMore(searchManager.hasNextPage());
            } else {
                if (searchManager.isFirstPage()) {
                    resultAdapter.setData(list);
                } else {
                    resultAdapter.addData(list);
                }
                emptyView.setVisibility(View.GONE);
                historyList.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
                resultAdapter.setHasMore(searchManager.hasNextPage());
            }
        }
        // The base handler gets empty type and message strings, and onLoadingComplete is called
        // for every code, not only 54647.
        super.onBack(what, object, "", "");
        resultAdapter.onLoadingComplete();
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bar_right_tv) {
            finish();
        } else if (v.getId() == R.id.del_history_iv) {
            // This only clears the input; onTextChanged then hides results and shows the stored
            // history.
            searchInput.setText("");
        } else if (v.getId() == R.id.doc_history_empty) {
            // Empties the shared list in place, drops the footer, hides the list and writes the
            // empty list to the file.
            historyKeywords.clear();
            historyAdapter.setData(historyKeywords);
            historyList.removeFooterView(historyFooter);
            historyList.setVisibility(View.GONE);
            PrefsStore.writeObjectToFile(historyKeywords, PrefsStore.keyDocHistory);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String key = searchInput.getText().toString().trim();
            if (TextUtils.isEmpty(key) || key.length() == 0) {
                ToastUtil.showToast("请输入您想要搜索的内容");
                return true;
            }
            submitSearch(key);
            return true;
        }
        return false;
    }

    private void submitSearch(String key) {
        // The request goes out before the keyword is saved. saveHistory reads the field again
        // instead of taking key; both are the trimmed input, also for history taps, where the
        // field is set first.
        searchKeyword(key);
        saveHistory();
        setInputMethod(false, searchInput);
    }

    //保存搜索记录
    private void saveHistory() {
        String key = searchInput.getText().toString().trim();
        if (historyKeywords == null) historyKeywords = new ArrayList<>();
        // An equal keyword is removed and re-added at the end, so history holds no duplicates and
        // the latest search is last. Example: [a, b, c] then searching b gives [a, c, b]. The
        // break stops the loop right after the removal.
        for (String str : historyKeywords) {
            if (key.equals(str)) {
                historyKeywords.remove(str);
                break;
            }
        }
        historyKeywords.add(key);
        historyAdapter.setData(historyKeywords);
        PrefsStore.writeObjectToFile(historyKeywords, PrefsStore.keyDocHistory);
    }

    //关键字查询
    private void searchKeyword(String key) {
        searchManager.setKeyWord(key);
        // Type 2 adds the recipe filter before every keyword request; type 1 set the nurse filter
        // once in onCreate.
        if (searchType == 2) {
            searchManager.setRecipeFilter();
        }
        // The page is not reset here; only the refresh path of RefreshListener calls resetPage.
        searchManager.request();
    }

    @SuppressLint("HandlerLeak")
    class InputMethodHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setInputMethod(true, searchInput);
        }
    }

    class RefreshListener implements LoadingListener {
        @Override
        public void onLoading(boolean isRefresh) {
            // A refresh goes back to the first page before requesting; a load-more request keeps
            // the manager's current page.
            if (isRefresh) {
                searchManager.resetPage();
            }
            doRequest();
        }
    }

    @Override
    public void onClick2(View v, int i) {
        if (v.getId() == R.id.del_history_iv) {
            // The list is taken from the adapter, which holds the remaining rows, and saved; the
            // footer is removed once no row is left.
            historyKeywords = historyAdapter.getData();
            PrefsStore.writeObjectToFile(historyKeywords, PrefsStore.keyDocHistory);
            if (historyAdapter.getCount() == 0) {
                historyList.removeFooterView(historyFooter);
            }
        } else if (v.getId() == R.id.item_ll) {
            // Position i indexes historyKeywords directly. The selection puts the cursor after the
            // keyword before searching.
            String key = historyKeywords.get(i);
            searchInput.setText(key);
            searchInput.setSelection(key.length());
            submitSearch(key);
        }
    }
}
