package dranodor.net.manager.know;

import com.base.net.listener.RequestListener;

/**
 * 搜索名医知道：结果 3
 */
public class KnowSearchManager extends KnowsManager {

    public KnowSearchManager(RequestListener listener) {
        super(listener);
        successWhat = 3;
    }

    public void setKeyword(String keyword) {
        req.keyword = keyword;
    }

    public void search(String keyword) {
        setKeyword(keyword);
        load();
    }
}
