package dranodor.net.res.article;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.net.res.doc.DocRes;

/**
 * 文章、作者及当前用户是否关注作者；URL 文章的 articleContent 是链接
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocArticleRes implements Serializable {
    public DocArticle docArticle;
    public String articleContent;
    public DocRes userDoc;
    public boolean follow;

    public DocRes getDoc() {
        return userDoc;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
