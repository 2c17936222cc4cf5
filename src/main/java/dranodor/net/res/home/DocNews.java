/*
 * Jackson fills this news item. Two getters build display lines from createTime in yyyy/MM/dd form
 * and ignore the sourceName field.
 */
package dranodor.net.res.home;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.time.DateUtil;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DocNews implements Serializable {

    public String id;
    public String top;    //是否置顶
    public String showIndex;
    public String newsType;    //"NEWS_TYPE",  "BANNER",  "SPLENDID_CIGAR"("健康动态"),
    public String tagName;   //标签
    public String isLikes; //是否点赞,
    public String likesCount; //点赞人数,
    public int  viewCount;

    public Date createTime;
    public Date modifyTime;
    public boolean enabled;
    public String title;        //标题
    public String content;      //链接地址
    public String titleCoverImg;   //封面
    public String authorName;        //作者名
    public String sourceName;      //宣传片名字
    public String sourceUrl; //资源链接,

    /**
     * Returns the date alone when authorName is empty, and otherwise the author, three spaces and
     * the date.
     */
    public String getSourceName() {
        String time = DateUtil.format(createTime, "yyyy/MM/dd");
        if (TextUtils.isEmpty(authorName)) return time;
        return authorName + "   " + time;
    }

    /**
     * Returns the date, four spaces and 阅读: followed by viewCount, which is 0 when the JSON lacks
     * it.
     */
    public String getSomething() {
        String time = DateUtil.format(createTime, "yyyy/MM/dd");
        return time + "    阅读:" + viewCount;
    }


}
