package dranodor.net.req.article;

import modulebase.net.req.MBasePageReq;

/**
 * 医生文章：列表（按科室、排序、标题、医生）、板块、详情、有文章的科室
 */
public class ArticleReq extends MBasePageReq {
    public String id;
    public String deptId;
    public String docId;
    //NEW 最新，HOT 最热
    public String sort;
    public String title;
    public String docName;
    //详情时阅读数加一
    public boolean addRead;
}
