package dranodor.net.manager.article;

import com.base.net.listener.RequestListener;

/**
 * 一位医生的文章：成功 2010，失败 2011
 */
public class DocArticleManager extends ArticleListManager {

    public DocArticleManager(RequestListener listener) {
        super(listener);
        successWhat = 2010;
        failedWhat = 2011;
    }

    public void setDocId(String docId) {
        req.docId = docId;
    }
}
