package dranodor.net.manager.article;

import com.base.net.listener.RequestListener;

/**
 * 健康首页“医生发布”的板块：全部科室的最新文章
 */
public class ArticlePlateManager extends ArticleManager {

    public ArticlePlateManager(RequestListener listener) {
        super(listener);
    }

    public void setRequestParams() {
        req.deptId = "";
        req.sort = "NEW";
    }
}
