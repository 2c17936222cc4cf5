/*
 * Runs a doctor-name search screen that switches between a saved search-history list and a paged
 * result list. Submitting a keyword, from the keyboard's search action or a history row, sets the
 * name on DocSearchService, requests results, and moves the keyword to the front of the history,
 * which is written through PrefsStore under keyRoomDocHistory. Results arrive in onBack, which
 * replaces or appends to the result adapter depending on whether the service reports the first
 * page, and shows an empty notice when the first page has nothing. Clearing the input brings the
 * stored history back into view.
 */
package mroom.ui.activity.doc;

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

import modulebase.ui.base.SearchActivity;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppConfig;
import modulebase.utile.other.PrefsStore;
import modulebase.utile.other.ToastUtil;

import mroom.R;
import mroom.net.doc.DocSearchService;
import mroom.net.res.registered.YyghYyysVo;
import mroom.ui.activity.registered.MRoomRegisterDocActivity;
import mroom.ui.doctor.DeptDocsAdapter;
import mroom.ui.doctor.DocHistoryAdapter;

/**
 * 医生搜索
 */
public class MRoomDocSearchActivity extends SearchActivity implements AdapterView.OnItemClickListener, TextView.OnEditorActionListener, DocHistoryAdapter.OnHistoryClickListener {

    RefreshCustomList resultList;
    TextView emptyTv;
    private View historyFooter;
    private DocHistoryAdapter historyAdapter;
    private DeptDocsAdapter resultAdapter;
    private ListView historyListView;
    private DocSearchService searchRequest;
    /**
     * Usually the same list passed to historyAdapter.setData; history row clicks index into it by
     * adapter position, so both must keep the same order.
     */
    private List<String> historyList;

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_doc_search);
        // 数据列表
        resultList = (RefreshCustomList) findViewById(R.id.lv);
        //搜索历史
        historyListView=findViewById(R.id.doc_list_history_lv);
        //为空时显示的信息
        emptyTv=findViewById(R.id.doc_search_empty_tv);
        //清空该搜索输入
        findViewById(R.id.del_history_iv).setOnClickListener(this);
        //搜索历史
        historyAdapter=new DocHistoryAdapter();
        // The adapter reports per-row delete and row clicks back through onItemClick3.
        historyAdapter.setListener(this);
        historyListView.setAdapter(historyAdapter);
        //搜索历史底部清空
        historyFooter= LayoutInflater.from(this).inflate(R.layout.mbas_foot_search_history,null);
        // The footer is inflated once and reused; it is attached or removed as the history becomes
        // non-empty or empty.
        historyFooter.findViewById(R.id.doc_history_empty).setOnClickListener(this);
        // 搜索结果
        resultAdapter = new DeptDocsAdapter();
        resultList.setAdapter(resultAdapter);
        // Load-more only calls doRequest again; which page comes next is tracked by searchRequest.
        resultList.setOnLoadingListener(new LoadMoreListener());
        resultList.setOnItemClickListener(this);
        // 搜索请求
        searchRequest = new DocSearchService(this);
        // 搜索框
        addInputWatcher(new BaseSearchBar());
        // Keyboard search actions are handled in onEditorAction.
        getInputView().setOnEditorActionListener(this);
        // 提示信息
        emptyTv.setVisibility(View.GONE);
        // 打开软键盘
        new ImeHandler().sendEmptyMessageDelayed(1, 300);
        //加载历史搜索
        loadHistory();
    }

    @SuppressLint("WrongConstant")
    private void loadHistory() {
        // When nothing is read back (null), an empty list is used instead, so saveHistory and the
        // clear-all footer always have a list to work on.
        historyList=(List<String>)PrefsStore.readObjectFromFile(PrefsStore.keyRoomDocHistory);
        if (historyList==null){
            historyList=new ArrayList<>();
        }
        historyAdapter.setData(historyList);

        // Only when stored history exists is the history list shown with its clear-all footer and
        // the result list hidden; otherwise visibility is left as it is.
        if(historyList!=null && historyList.size()!=0){
            //显示搜索历史
            historyListView.setVisibility(View.VISIBLE);
            historyListView.addFooterView(historyFooter);
            //隐藏检索列表
            resultList.setVisibility(View.GONE);
        }

    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming means input of only spaces counts as empty and brings back the history view.
        String search=s.toString().trim();
        if(TextUtils.isEmpty(search) || search.length()== 0){
            //隐藏提示消息
            emptyTv.setVisibility(View.GONE);
            //清空历史列表
            historyAdapter.setData(new ArrayList<>());
            resultList.setVisibility(View.GONE);
            //读取搜索历史
            historyList=(List<String>)PrefsStore.readObjectFromFile(PrefsStore.keyRoomDocHistory);
            //判断有无搜索历史
            if(historyList!=null && historyList.size()!=0){
                // The freshly read list also becomes historyList for later row clicks; if nothing
                // is stored, the adapter stays on the empty list set above. The footer count check
                // keeps the footer from being added twice.
                historyAdapter.setData(historyList);
                historyListView.setVisibility(View.VISIBLE);
                //在不存在时候添加底部清空
                if(historyListView.getFooterViewsCount()==0){
                    historyListView.addFooterView(historyFooter);
                }
            }
        }
    }

    @Override
    protected void doRequest() {
        // Used both for a new keyword and for load-more; the service's own page state decides
        // which page is fetched.
        searchRequest.request();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBack(int what, Object object, String error, String addition) {
        // Only replies tagged 54647 are treated as search results; any other code goes straight to
        // dismissing the footer and super.onBack.
        if (what == 54647) {// 搜索
            List<YyghYyysVo> deptDocs = (List<YyghYyysVo>) object;
            if (deptDocs == null || deptDocs.size() == 0) {
                // An empty first page means no match at all, so the results are emptied, the
                // notice shown and the history hidden; an empty later page only ends paging below.
                if (searchRequest.isFirstPage()) {
                    resultAdapter.setData(new ArrayList<YyghYyysVo>());
                    emptyTv.setText("暂未搜索到相关结果");
                    emptyTv.setVisibility(View.VISIBLE);
                    historyListView.setVisibility(View.GONE);
                }
                resultList.setLoadMore(false);
            } else {
                // Example: a first page of 20 doctors replaces the list, and a next page of 5 is
                // appended, giving 25 rows.
                if (searchRequest.isFirstPage()) {
                    resultAdapter.setData(deptDocs);
                } else {
                    resultAdapter.addData(deptDocs);
                }
                // The result list is made visible only here, once at least one doctor came back.
                resultList.setVisibility(View.VISIBLE);
                historyListView.setVisibility(View.GONE);
                emptyTv.setVisibility(View.GONE);
                // 判断是否加载更多
                resultList.setLoadMore(searchRequest.hasNextPage());
            }
        }
        resultList.dismissFooter();
        // Blank error and addition are passed on, so the service's error text is not forwarded to
        // the base handler.
        super.onBack(what, object, "", "");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the adapter's item count, such as a footer row, are ignored.
        if (position >= resultAdapter.getCount()) return;
        Class<?> clazz= MRoomRegisterDocActivity.class;
        YyghYyysVo bean = resultAdapter.getItem(position);
        // Opens the registration page with the chosen record, the configured organisation code and
        // the doctor id.
        ActivityLauncher.startActivity(clazz,bean, AppConfig.orgCode,bean.docid);
    }

    @Override
    public void onItemClick3(View view, int position) {
        // The adapter's current list is written back to storage as it stands, and the clear-all
        // footer is dropped once no rows remain.
        if(view.getId() ==R.id.del_history_iv){
            //删除此记录
            historyList=historyAdapter.getData();
            PrefsStore.writeObjectToFile(historyList,PrefsStore.keyRoomDocHistory);
            if(historyAdapter.getCount()== 0){
                historyListView.removeFooterView(historyFooter);
            }

        }else if(view.getId() ==R.id.item_ll){
            // The keyword is placed in the input before search runs, because saveHistory records
            // getInputText rather than the argument passed to search.
            String key=historyList.get(position);
            setInputText(key);
            // Puts the cursor at the end of the inserted keyword.
            getInputView().setSelection(key.length());
            search(key);
        }
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        // A click on the activity's own del_history_iv view only clears the input; the per-row
        // delete with the same id arrives through onItemClick3.
        if(id==R.id.del_history_iv){
            clearInputText();
        }else if (id == R.id.doc_history_empty) {
            // Clear-all empties the list in place, removes the footer, hides the history and
            // writes the empty list to storage.
            historyList.clear();
            historyAdapter.setData(historyList);
            historyListView.removeFooterView(historyFooter);
            historyListView.setVisibility(View.GONE);
            PrefsStore.writeObjectToFile(historyList,PrefsStore.keyRoomDocHistory);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed; returning false leaves other actions to their
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String search = getInputText();
            // Empty input shows a prompt toast and sends no request.
            if (TextUtils.isEmpty(search) || search.length() == 0) {
                ToastUtil.showToast("请输入您想要搜索的内容");
            } else {
                search(search);
            }
            return true;
        }
        return false;
    }

    /**
     * 搜索
     */
    private void search(String search) {
        // 请求数据
        saveKeyword(search);
        //添加历史
        saveHistory();
        //关闭软键盘
        setInputMethod(false, getInputView());
    }

    /**
     * Moves the current input text to the front of the history, keeping each keyword once.
     * Example: with [a, b, c], searching b gives [b, a, c]; searching d gives [d, a, b, c].
     */
    private void saveHistory() {
        String content=getInputText();
        //赋予空间
        if (historyList==null){
            historyList=new ArrayList<>();
        }
        // Removal inside the for-each is followed at once by break, so the loop never continues
        // over the changed list.
        for (String key: historyList){
            if(content.equals(key)){
                //移除搜索词，用保证搜索词在列表最前面
                historyList.remove(key);
                break;
            }
        }
        historyList.add(0,content);
        historyAdapter.setData(historyList);
        // The history is written to storage on every search.
        PrefsStore.writeObjectToFile(historyList,PrefsStore.keyRoomDocHistory);
    }


    /**
     * 存储搜索关键字
     */
    private void saveKeyword(String content) {
        //存储搜索关键字
        searchRequest.setDocname(content);
        // The name is set, then the first page is requested.
        doRequest();
    }

    /**
     * Any message, whatever its what value, opens the soft keyboard on the search input; onCreate
     * posts one 300 ms after start.
     */
    class ImeHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setInputMethod(true, getInputView());
        }
    }

    /**
     * 加载更多
     */
    class LoadMoreListener implements LoadingListener {

        /**
         * isRefresh is ignored; refresh and load-more both just call doRequest.
         */
        @Override
        public void onLoading(boolean isRefresh) {
            doRequest();
        }
    }
}
