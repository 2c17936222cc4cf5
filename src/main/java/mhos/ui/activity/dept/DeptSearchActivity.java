/*
 * Searches departments by name and keeps a persisted search history. Submitting a keyword, either
 * from the keyboard or from a history row, sets the department name on one shared paged request,
 * saves the input text at the front of the history and hides the keyboard. Results arrive in
 * onBack, which replaces the list on the first page and appends on later pages. The history list
 * and the result list take turns being visible, and historyItems is the in-memory copy that every
 * history change writes back to the same PrefsStore key.
 */
package mhos.ui.activity.dept;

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
import mhos.net.registered.HospitalOrderDeptsRequest;
import mhos.net.res.registered.DeptRes;
import mhos.net.res.registered.DeptsMinorRes;
import mhos.ui.search.DeptSearchAdapter;
import mhos.ui.search.DoctorHistoryAdapter;
import modulebase.ui.base.SearchActivity;
import modulebase.ui.keyboard.SoftKeyboardHelper;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.PrefsStore;
import modulebase.utile.other.ToastUtil;

/**
 * 功能描述：科室搜索
 */
public class DeptSearchActivity extends SearchActivity implements TextView.OnEditorActionListener {
    /**
     * Created in initViews and reused for every search and load-more page; its isFirstPage and
     * hasNextPage values decide how onBack merges results.
     */
    private HospitalOrderDeptsRequest searchRequest;
    private List<String> historyItems;
    private DeptSearchAdapter resultAdapter;

    private RefreshCustomList resultList;
    private ListView historyList;
    private TextView emptyView;
    private InputHandler inputHandler;
    private DoctorHistoryAdapter historyAdapter;
    private View historyFooter;
    /**
     * Set from the arg0 extra and sent as the org id on every request; the local keyword in
     * onEditorAction and searchKeyword is the typed text, not this field.
     */
    private String keyword;
    private String screenTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read before open, because screenTitle comes from them.
        loadExtras();
        open(R.layout.hos_activity_dept_search,screenTitle);
        initViews();
    }


    @Override
    protected void doRequest() {
        // The org id is reapplied on each call, while the department name stays whatever
        // requestSearch last set, so load-more repeats the last search.
        searchRequest.useDeptIntroService();
        searchRequest.setOrgid(keyword);
        searchRequest.request();
    }

    /**
     * 加载Intent带过来的值
     */
    private void loadExtras() {
        keyword = getStringExtra("arg0");
        screenTitle = getStringExtra("arg1");
    }

    private void initViews() {
        setInputHint("搜索科室");
        resultList = findViewById(R.id.lv);
        emptyView = findViewById(R.id.doc_search_empty_tv);
        historyList = findViewById(R.id.doc_list_history_lv);
        findViewById(R.id.del_history_iv).setOnClickListener(this);

        resultAdapter = new DeptSearchAdapter();
        resultList.setAdapter(resultAdapter);
        resultList.setOnLoadingListener(new LoadMoreListener());//设置加载更多
        resultList.setOnItemClickListener(new ResultItemClickListener());

        historyAdapter = new DoctorHistoryAdapter();
        historyAdapter.setListener(new HistoryClickListener());
        historyList.setAdapter(historyAdapter);
        historyFooter = LayoutInflater.from(this).inflate(R.layout.mbas_foot_search_history, null);
        historyFooter.findViewById(R.id.doc_history_empty).setOnClickListener(this);

        searchRequest = new HospitalOrderDeptsRequest(this);
        //设置变化监听
        addInputWatcher(new BaseSearchBar());
        getInputView().setOnEditorActionListener(this);
        emptyView.setVisibility(View.GONE);
        //延时弹出键盘
        inputHandler = new InputHandler();
        inputHandler.sendEmptyMessageDelayed(1, 300);

        //加载历史记录
        loadHistory();
        SoftKeyboardHelper.focusInput(this, getInputView());
    }

    /**
     * 加载记录
     */
    @SuppressLint("WrongConstant")
    private void loadHistory() {
        // A null read is replaced by an empty list, so later add, clear and remove calls always
        // have a list to work on.
        historyItems = (List<String>) PrefsStore.readObjectFromFile(PrefsStore.keyDeptHistory);
        if (historyItems == null) {
            historyItems = new ArrayList<>();
        }
        historyAdapter.setData(historyItems);
        if (historyItems == null || historyItems.size() == 0) {
            return;
        }
        // When entries are stored, the history is shown with its clear-all footer and the result
        // list is hidden.
        historyList.setVisibility(View.VISIBLE);
        historyList.addFooterView(historyFooter);
        resultList.setVisibility(View.GONE);
    }

    /**
     * 搜索框字符变动，清空数据，显示历史记录
     *
     * @param s      变化后的字符
     * @param start  变化字符起始位
     * @param before 被替换的原字符数量
     * @param count  变化字符数量
     */
    @Override
    @SuppressLint("WrongConstant")
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        String key = s.toString().trim();
        // Any non-blank text leaves the lists as they are; only clearing the box to blank resets
        // the screen.
        if (!TextUtils.isEmpty(key) && key.length() != 0) {//输入框有字符
            return;
        }
        emptyView.setVisibility(View.GONE);
        historyAdapter.setData(new ArrayList<String>());//清空历史
        resultList.setVisibility(View.GONE);
        //读取历史纪录，有显示历史记录，无历史纪录不显示
        historyItems = (List<String>) PrefsStore.readObjectFromFile(PrefsStore.keyDeptHistory);
        if (historyItems == null || historyItems.size() == 0) {
            return;
        }
        historyAdapter.setData(historyItems);
        historyList.setVisibility(View.VISIBLE);
        // The footer is added only if it is absent, so repeated clears never stack a second
        // footer.
        if (historyList.getFooterViewsCount() == 0) {
            historyList.addFooterView(historyFooter);
        }
    }

    @Override
    public void onBack(int bizType, Object bindingData, String message, String code) {

        // Dismisses the dialog opened by requestSearch, whatever the result code.
        dialogDismiss();
        switch (bizType) {
            case 303: {//搜索
                List<DeptRes> results = (List<DeptRes>) bindingData;
                // A null or empty first page clears the list and shows the empty message. An empty
                // later page keeps the shown results.
                if (results == null || results.size() == 0) {//无数据
                    if (!searchRequest.isFirstPage()) {
                        resultList.setLoadMore(searchRequest.hasNextPage());
                        break;
                    }
                    resultAdapter.setData(new ArrayList<DeptsMinorRes>());
                    emptyView.setText("暂未搜索到相关结果");
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                List<DeptsMinorRes> deptsRes = new ArrayList<>();
                // Groups are flattened into their departments in order, so two groups of 3 and 2
                // departments give 5 rows.
                for (DeptRes dept:results){
                    deptsRes.addAll(dept.deptList);
                }
                if (searchRequest.isFirstPage()) {
                    resultAdapter.setData(deptsRes);
                } else {
                    resultAdapter.addData(deptsRes);
                }
                resultList.setVisibility(View.VISIBLE);
                historyList.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                // Load-more stays enabled only while the request reports another page.
                resultList.setLoadMore(searchRequest.hasNextPage());
                break;
            }
            default:
                // Any other code is treated as a failed load.
                loadingFailed();
                break;
        }
        super.onBack(bizType, bindingData, message, code);
        // Runs after super.onBack on every path that breaks out of the switch.
        resultList.dismissFooter();
    }

    @Override
    protected void onClick(int viewId) {
        super.onClick(viewId);
        if (viewId==R.id.del_history_iv){
            // This is the activity-level delete icon, which clears the input text; the same id
            // inside history rows is handled by HistoryClickListener.
            clearInputText();
        }else if (viewId==R.id.doc_history_empty){
            // Clearing everything also removes the footer and writes the empty list back, so the
            // next loadHistory finds nothing to show.
            historyItems.clear();
            historyAdapter.setData(historyItems);
            historyList.removeFooterView(historyFooter);
            historyList.setVisibility(View.GONE);
            PrefsStore.writeObjectToFile(historyItems, PrefsStore.keyDeptHistory);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false for other actions leaves them to the default editor handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        String keyword = getInputText();
        if (TextUtils.isEmpty(keyword) || keyword.length() == 0) {
            ToastUtil.showToast("请输入您想要搜索的内容");
            historyList.setVisibility(View.VISIBLE);
            return true;
        }
        searchKeyword(keyword);
        return true;
    }

    /**
     * 搜索关键字
     *
     * @param keyword 关键字
     */
    private void searchKeyword(String keyword) {
        // The request goes out and the dialog shows first, then the history is saved from the
        // current input text, then the keyboard is hidden.
        requestSearch(keyword);
        recordHistory();

        setInputMethod(false, getInputView());
    }

    /**
     * 记录历史纪录
     */
    private void recordHistory() {
        // Reads the input view rather than a parameter, which is why the history-row path sets the
        // input text before searching.
        String input = getInputText();
        if (historyItems == null) {
            historyItems = new ArrayList<>();
        }
        // Only the first equal entry is removed, and the break matters because removing inside a
        // for-each can throw ConcurrentModificationException on the next step. Searching b in [a,
        // b, c] gives [b, a, c].
        for (String s : historyItems) {//去除重复
            if (input.equals(s)) {
                historyItems.remove(s);
                break;
            }
        }
        historyItems.add(0, input);
        historyAdapter.setData(historyItems);
        PrefsStore.writeObjectToFile(historyItems, PrefsStore.keyDeptHistory);
        historyList.setVisibility(View.GONE);
    }

    /**
     * 发起搜索请求
     *
     * @param keyword 关键词
     */
    private void requestSearch(String keyword) {
        searchRequest.setDeptName(keyword);
        doRequest();
        dialogShow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inputHandler = null;
    }

    /**
     * Any message shows the soft keyboard; initViews posts one 300 ms after setup.
     */
    class InputHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setInputMethod(true, getInputView());
        }
    }

    class ResultItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            DeptsMinorRes bean = resultAdapter.getItem(i);
            // Hands the tapped department to DeptIntroducedActivity, which expects a
            // DeptsMinorRes.
            ActivityLauncher.startActivity(DeptIntroducedActivity.class,bean);
        }
    }

    class LoadMoreListener implements LoadingListener {
        @Override
        public void onLoading(boolean isRefresh) {
            // Both refresh and load-more simply rerun doRequest with the request's current state.
            doRequest();
        }
    }

    private class HistoryClickListener implements DoctorHistoryAdapter.DoctorHistoryClickListener{

        @Override
        public void onHistoryClick(View view, int position) {
            if (view.getId() == R.id.del_history_iv) {
                // Takes the adapter's list as the new history and persists it; the footer is
                // removed once the adapter count reaches zero.
                historyItems = historyAdapter.getData();
                PrefsStore.writeObjectToFile(historyItems, PrefsStore.keyDeptHistory);
                if (historyAdapter.getCount() == 0) {
                    historyList.removeFooterView(historyFooter);
                }
            } else if (view.getId() == R.id.item_ll) {
                // position indexes historyItems, so it must match the adapter's current list; the
                // text is put in the box with the cursor at its end before searching.
                String keyword = historyItems.get(position);
                setInputText(keyword);
                getInputView().setSelection(keyword.length());
                searchKeyword(keyword);
            }
        }
    }

}
