package maccount.net.res.help;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * 资讯详情；newsType 为 URL 时是链接，否则 content 是 HTML
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HelpDetailsRes implements Serializable {
    public String id;
    public String title;
    public String newsType;
    public String sourceUrl;
    public String content;
    public Date createTime;
    public String viewCount;
    public String tagName;
    public String titleCoverImg;

    public String getContent() {
        return content;
    }
}
