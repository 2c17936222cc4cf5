package modulebase.ui.bean;

import java.io.Serializable;

/**
 * 网页界面参数
 * type：1网址url，2html内容htmlCode，4带文章标题、时间和阅读数的html
 */
public class MBaseWeb implements Serializable {
    public int type;
    public String url;
    public String title;
    public String htmlCode;
    //不显示标题栏
    public boolean isNotBar;
    public String webMsg;
    public String contentTitle;
    public String createTime;
    public String readCount;
}
