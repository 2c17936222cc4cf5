package dranodor.net.res.article;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 有文章的科室；artType 为 NEW、HOT 时是按最新、最热排列的全部文章
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocArticleDept implements Serializable {
    public String id;
    public String deptName;
    public String artType;
}
