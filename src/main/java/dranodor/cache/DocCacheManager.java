package dranodor.cache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import dranodor.net.res.chat.FollowMessage;
import modulebase.data.chat.FollowDocpat;
import modulebase.net.res.doc.DocRes;
import modulebase.utile.other.PrefsStore;

/**
 * 最近的随访会话：离开聊天时记下医生和最后一条消息，按关注关系（followId）保存在本地文件
 */
public class DocCacheManager {
    private static final String FILE = "doc_chat_cache";

    /**
     * 一个会话
     */
    public static class ChatCache implements Serializable {
        public FollowDocpat followDocpat;
        public DocRes doc;
        public FollowMessage lastMessage;
        public int unreadCount;
    }

    @SuppressWarnings("unchecked")
    private static LinkedHashMap<String, ChatCache> read() {
        Object obj = PrefsStore.readObjectFromFile(FILE);
        if (obj instanceof LinkedHashMap) return (LinkedHashMap<String, ChatCache>) obj;
        return new LinkedHashMap<>();
    }

    public static void saveCache(List<FollowMessage> messages, DocRes doc, FollowDocpat followDocpat) {
        if (doc == null || followDocpat == null || messages == null || messages.size() == 0) return;
        LinkedHashMap<String, ChatCache> caches = read();
        ChatCache cache = new ChatCache();
        cache.followDocpat = followDocpat;
        cache.doc = doc;
        cache.lastMessage = messages.get(messages.size() - 1);
        caches.put(followDocpat.id, cache);
        PrefsStore.writeObjectToFile(caches, FILE);
    }

    //取消关注后去掉这位医生的会话
    public static void removeDoc(String docId) {
        LinkedHashMap<String, ChatCache> caches = read();
        Iterator<ChatCache> it = caches.values().iterator();
        while (it.hasNext()) {
            ChatCache cache = it.next();
            if (cache.doc != null && cache.doc.id != null && cache.doc.id.equals(docId)) it.remove();
        }
        PrefsStore.writeObjectToFile(caches, FILE);
    }

    //推送来的新消息：会话的未读数加一，推送内容为最后一条消息（会话还没保存过时先只记未读数）
    public static void saveFollow(String followId, String content) {
        LinkedHashMap<String, ChatCache> caches = read();
        ChatCache cache = caches.get(followId);
        if (cache == null) caches.put(followId, cache = new ChatCache());
        FollowMessage message = new FollowMessage();
        message.msgType = "TEXT";
        message.msgContent = content;
        message.createTime = new java.util.Date();
        cache.lastMessage = message;
        cache.unreadCount++;
        PrefsStore.writeObjectToFile(caches, FILE);
    }

    //退出登录时清除
    public static void clearAll() {
        PrefsStore.writeObjectToFile(new LinkedHashMap<String, ChatCache>(), FILE);
    }

    public static int getUnreadCount(String followId) {
        ChatCache cache = read().get(followId);
        return cache == null ? 0 : cache.unreadCount;
    }

    /**
     * 会话，最后一条消息最新的在前
     */
    public static List<ChatCache> getRecent() {
        List<ChatCache> list = new ArrayList<>();
        for (ChatCache cache : read().values()) {
            if (cache.doc != null) list.add(cache);
        }
        Collections.sort(list, new Comparator<ChatCache>() {
            @Override
            public int compare(ChatCache a, ChatCache b) {
                long ta = a.lastMessage.createTime == null ? 0 : a.lastMessage.createTime.getTime();
                long tb = b.lastMessage.createTime == null ? 0 : b.lastMessage.createTime.getTime();
                return Long.compare(tb, ta);
            }
        });
        return list;
    }
}
