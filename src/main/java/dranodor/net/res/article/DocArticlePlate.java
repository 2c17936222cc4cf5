package dranodor.net.res.article;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * 文章板块：有文章的科室和文章
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocArticlePlate implements Serializable {
    public List<DocArticleDept> deptList;
    public List<DocArticleRes> list;
}
