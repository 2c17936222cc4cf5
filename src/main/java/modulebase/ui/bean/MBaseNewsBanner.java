package modulebase.ui.bean;

import java.io.Serializable;

/**
 * 滚动公告
 */
public class MBaseNewsBanner implements Serializable {
    public String title;
    public String tagName;
}
