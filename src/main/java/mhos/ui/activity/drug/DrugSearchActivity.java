/*
 * Searches the drug catalogue by keyword with paged loading, and keeps a stored list of past
 * keywords that is shown when the input is empty. A search starts only from the keyboard's search
 * action or a tap on a history row. Both paths go through search(), which sets the keyword on the
 * shared DrugRequest, puts the keyword at the front of the history and hides the keyboard. Results
 * arrive in onBack, which replaces rows for the first page and appends later ones, while the
 * load-more listener sends the same request again. The history field, its adapter and PrefsStore
 * are kept in step on every change.
 */
package mhos.ui.activity.drug;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.baseui.activity.BaseUiActivity.BaseSearchBar;
import com.list.library.listener.LoadingListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.request.drug.DrugRequest;
import mhos.net.res.medication.DrugQueryRes;
import mhos.ui.drug.DrugHistoryAdapter;
import mhos.ui.drug.DrugSearchAdapter;

import modulebase.ui.base.SearchActivity;
import modulebase.ui.keyboard.SoftKeyboardHelper;
import modulebase.utile.other.PrefsStore;
import modulebase.utile.other.ToastUtil;

/**
 * 功能: 药品搜索
 */
public class DrugSearchActivity extends SearchActivity implements TextView.OnEditorActionListener {
    private RecyclerView recyclerView;
    private DrugSearchAdapter searchAdapter;
    private DrugRequest drugRequest;
    private TextView emptyTv;
    private RefreshList historyLv;
    /**
     * Sends one delayed message that opens the soft keyboard; its pending messages are cleared in
     * onDestroy.
     */
    private SearchHandler searchHandler;
    /**
     * Most recent keyword first; reassigned from PrefsStore in onTextChanged and from the adapter
     * after a row delete, so later edits act on whichever list was set last.
     */
    private List<String> historyList;
    /**
     * Header and footer are added to the history list only when it has entries, and removed when
     * it empties.
     */
    private View headView;
    private View footView;
    private DrugHistoryAdapter historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open(R.layout.hos_activity_drug_search, "线上可开药品目录查询");
        initSearchViews();
    }

    @Override
    protected void doRequest() {
        drugRequest.request();
    }

    private void initSearchViews() {
        getInputView().setHint("输入药品名称查找");
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyTv = (TextView) findViewById(R.id.doc_search_empty_tv);
        historyLv = (RefreshList) findViewById(R.id.doc_list_history_lv);
        findViewById(R.id.del_history_iv).setOnClickListener(this);
        searchAdapter = new DrugSearchAdapter();
        recyclerView.setAdapter(searchAdapter);
        searchAdapter.setRecyclerView(recyclerView);
        searchAdapter.setLoadMoreEnabled(true);
        searchAdapter.setOnLoadingListener(new SearchLoadMoreListener());
        searchAdapter.setLoadMoreEnabled(true);

        historyAdapter = new DrugHistoryAdapter();
        historyAdapter.setListener(new HistoryItemClickListener());
        historyLv.setAdapter(historyAdapter);

        footView = LayoutInflater.from(this).inflate(R.layout.mbas_foot_search_history, null);
        footView.findViewById(R.id.search_history_empty_ll).setOnClickListener(this);
        headView = LayoutInflater.from(this).inflate(R.layout.mbas_head_search_history, null);
        // One request object serves every search and page; setKeyword changes its query, and its
        // page state decides replace versus append in onBack.
        drugRequest = new DrugRequest(this);
        addInputWatcher(new BaseSearchBar());
        getInputView().setOnEditorActionListener(this);
        SoftKeyboardHelper.focusInput(this, getInputView());

        emptyTv.setVisibility(View.GONE);
        searchHandler = new SearchHandler();
        // The keyboard opens 300 ms after setup; SearchHandler does not read the message value 1.
        searchHandler.sendEmptyMessageDelayed(1, 300);
        loadHistory();
    }

    /**
     * 初始化搜索记录数据
     */
    @SuppressLint("WrongConstant")
    private void loadHistory() {
        // The stored object is cast unchecked to List<String>; a null result becomes an empty list
        // so later add and clear calls have a list to act on.
        historyList = (List<String>) PrefsStore.readObjectFromFile(PrefsStore.keyDrugHistory);
        if (historyList == null) {
            historyList = new ArrayList<>();
        }

        historyAdapter.setData(historyList);
        if (historyList != null && historyList.size() != 0) {
            historyLv.setVisibility(View.VISIBLE);
            historyLv.addFooterView(footView);
            historyLv.addHeaderView(headView);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        String keyword = s.toString().trim();
        // Only an emptied input is handled here: results and the empty hint are hidden and history
        // is reloaded from storage. A non-empty keyword changes nothing until a search is
        // submitted.
        if (TextUtils.isEmpty(keyword) || keyword.length() == 0) {
            emptyTv.setVisibility(View.GONE);
            historyAdapter.setData(new ArrayList<>());
            recyclerView.setVisibility(View.GONE);
            historyList = (List<String>) PrefsStore.readObjectFromFile(PrefsStore.keyDrugHistory);
            if (historyList != null && historyList.size() != 0) {
                historyAdapter.setData(historyList);
                historyLv.setVisibility(View.VISIBLE);

                // The footer count keeps header and footer from being added twice when the input
                // is cleared repeatedly.
                if (historyLv.getFooterViewsCount() == 0) {
                    historyLv.addFooterView(footView);
                    historyLv.addHeaderView(headView);
                }
            }
        }
    }

    @Override
    public void onBack(int requestCode, Object object, String error, String type) {
        dialogDismiss();
        switch (requestCode) {
            case 227:
                ToastUtil.showToast(error);
                break;

            case 228:
                List<DrugQueryRes> list = (List<DrugQueryRes>) object;
                // An empty first page clears old rows and shows the empty hint; an empty later page keeps them.
                if (list == null || list.size() == 0) {
                    if (drugRequest.isFirstPage()) {
                        searchAdapter.setData(new ArrayList<>());
                        emptyTv.setText("暂未搜索到相关结果");
                        emptyTv.setVisibility(View.VISIBLE);
                    }
                    searchAdapter.setHasMore(drugRequest.hasNextPage());
                    break;
                }
                // For example, a first page of 10 drugs replaces the rows and a second page of 10
                // is appended for 20 in all; hasNextPage then decides whether the adapter offers
                // more.
                if (drugRequest.isFirstPage()) {
                    searchAdapter.setData(list);
                } else {
                    searchAdapter.addData(list);
                }
                recyclerView.setVisibility(View.VISIBLE);
                historyLv.setVisibility(View.GONE);
                emptyTv.setVisibility(View.GONE);
                searchAdapter.setHasMore(drugRequest.hasNextPage());
                historyLv.setLoadMore(drugRequest.hasNextPage());
                break;
        }
        // Runs for every request code, including 227, so the adapter is told loading ended even
        // when the page failed.
        super.onBack(requestCode, object, error, type);
        searchAdapter.onLoadingComplete();
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id == R.id.del_history_iv) {
            clearInputText();
        } else if (id == R.id.search_history_empty_ll) {
            // Empties the list in place and saves it, so the next load finds no history and adds
            // no header or footer.
            historyList.clear();
            historyAdapter.setData(historyList);
            historyLv.removeFooterView(footView);
            historyLv.removeHeaderView(headView);
            historyLv.setVisibility(View.GONE);
            PrefsStore.writeObjectToFile(historyList, PrefsStore.keyDrugHistory);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String s = getInputText();
            // An empty keyword is refused with a toast and history is shown again; returning true
            // in both branches marks the search action as handled.
            if (TextUtils.isEmpty(s) || s.length() == 0) {
                ToastUtil.showToast("请输入您想要搜索的内容");
                historyLv.setVisibility(View.VISIBLE);
                return true;
            }
            search(s);
            return true;
        }
        return false;
    }

    private void search(String keyword) {
        requestSearch(keyword);
        // Saves the current input text, not the keyword argument; a history tap sets the input
        // first, so the two match.
        saveHistory();
        setInputMethod(false, getInputView());
    }

    /**
     * 保存搜索记录
     */
    private void saveHistory() {
        String input = getInputText();
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        // 如果搜索值已存在，剔除
        for (String tmp : historyList) {
            if (input.equals(tmp)) {
                historyList.remove(tmp);
                break;
            }
        }

        historyList.add(0, input);
        historyAdapter.setData(historyList);
        PrefsStore.writeObjectToFile(historyList, PrefsStore.keyDrugHistory);
        historyLv.setVisibility(View.GONE);
    }

    private void requestSearch(String s) {
        drugRequest.setKeyword(s);
        doRequest();
        dialogShow();
    }

    /**
     * 功能: 加载更多监听器
     */
    class SearchLoadMoreListener implements LoadingListener {

        @Override
        public void onLoading(boolean init) {
            doRequest();
        }
    }

    /**
     * 功能: 搜索历史点击事件
     */
    private class HistoryItemClickListener implements DrugHistoryAdapter.DrugHistoryClickListener {

        @Override
        public void onHistoryClick(View view, int position) {
            // This handler does not remove the row itself; on delete it saves whatever the adapter
            // now holds and drops header and footer once that is empty.
            if (view.getId() == R.id.del_history_iv) {
                historyList = historyAdapter.getData();
                PrefsStore.writeObjectToFile(historyList, PrefsStore.keyDrugHistory);
                if (historyAdapter.getCount() == 0) {
                    historyLv.removeFooterView(footView);
                    historyLv.removeHeaderView(headView);
                }
            } else if (view.getId() == R.id.item_ll) {
                String keyword = historyList.get(position);
                // The keyword goes into the input, cursor at its end, before search reads it back
                // from the input.
                setInputText(keyword);
                getInputView().setSelection(keyword.length());
                search(keyword);
            }
        }
    }

    /**
     * 功能：延时弹出输入法
     */
    class SearchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setInputMethod(true, getInputView());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending messages stops the delayed keyboard call from running after the
        // activity is destroyed.
        if (searchHandler != null) {
            searchHandler.removeCallbacksAndMessages(null);
        }
        searchHandler = null;
    }
}
