package dranodor.net.manager.know;

import com.base.net.listener.RequestListener;

/**
 * 一个板块的名医知道；板块 id 为空时是推荐
 */
public class KnowPresenter extends KnowsManager {

    public KnowPresenter(RequestListener listener) {
        super(listener);
    }

    public void setKeyword(String moduleId) {
        req.moduleId = moduleId;
    }

    public boolean isNextPage() {
        return hasNextPage();
    }
}
