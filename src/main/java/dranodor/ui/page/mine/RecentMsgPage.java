package dranodor.ui.page.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.utile.time.DateUtil;
import com.list.library.adapter.list.BaseListAdapter;

import dranodor.R;
import dranodor.cache.DocCacheManager;
import dranodor.ui.activity.chat.ChatActivity;
import modulebase.ui.page.ListBasePage;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.GenderAvatarUtil;

/**
 * 最近的随访会话（本机保存的），点开进入聊天
 */
public class RecentMsgPage extends ListBasePage implements AdapterView.OnItemClickListener {
    private RecentAdapter adapter;

    public RecentMsgPage(Context context) {
        super(context, true);
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mbase_view_list);
        ListView listView = findViewById(R.id.lv);
        adapter = new RecentAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * The loading view is put over the page after onInit; the chats, kept on the phone, load once
     * it is there, so that loading them hides it.
     */
    @Override
    protected void initLoadingView(RelativeLayout loadingLayout) {
        super.initLoadingView(loadingLayout);
        doRequest();
    }

    @Override
    public void doRequest() {
        adapter.setData(DocCacheManager.getRecent());
        showEmptyPageWithText(adapter.getCount() == 0, "暂无消息", true);
    }

    @Override
    public void onPageStart() {
        if (adapter != null) doRequest();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DocCacheManager.ChatCache cache = adapter.getItem(position);
        ActivityLauncher.startActivity(ChatActivity.class, cache.followDocpat);
    }

    class RecentAdapter extends BaseListAdapter<DocCacheManager.ChatCache> {
        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_recent_msg, parent, false);
            }
            DocCacheManager.ChatCache cache = list.get(position);
            ImageLoader.loadWithPlaceholder(context, cache.doc.docAvatar,
                    GenderAvatarUtil.getDocHeadResIdByGender(cache.doc.docGender), (ImageView) convertView.findViewById(R.id.doc_iv));
            ((TextView) convertView.findViewById(R.id.doc_name_tv)).setText(cache.doc.docName);
            ((TextView) convertView.findViewById(R.id.msg_tv)).setText(cache.lastMessage.getLastChatContent());
            ((TextView) convertView.findViewById(R.id.time_tv)).setText(DateUtil.format(cache.lastMessage.createTime, DateUtil.DATE_TIME_FORMAT));
            return convertView;
        }
    }
}
