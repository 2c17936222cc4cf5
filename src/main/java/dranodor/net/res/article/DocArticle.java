package dranodor.net.res.article;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * 医生文章；articleType 为 HTML、URL 或 APP
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocArticle implements Serializable {
    public String id;
    public String docId;
    public String deptId;
    public String title;
    public String remark;
    public String articleType;
    //精选
    public boolean isGrade;
    public int readTimes;
    public Date createTime;

    @JsonIgnore
    public Date getTime() {
        return createTime;
    }
}
