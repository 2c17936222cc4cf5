package information.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * 资讯；newsType 为 URL 时 content 是链接，否则是 HTML 正文
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InformationIntroRes implements Serializable {
    public String id;
    public String title;
    public String newsType;
    public String content;
    public String sourceName;
    public String titleCoverImg;
    public Date createTime;
}
