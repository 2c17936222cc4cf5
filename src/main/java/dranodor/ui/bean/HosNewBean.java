package dranodor.ui.bean;

import modulebase.ui.bean.MBaseWeb;

/**
 * 医院头条详情页的数据：标题、标签、时间、阅读数和分享
 */
public class HosNewBean extends MBaseWeb {
    public String id;
    public String msgName;
    public String tag;
    public String time;
    public String readSzie;
    public boolean isShare;
    public String imageShare;
}
