package dranodor.net.req.home;

import modulebase.net.req.MBasePageReq;

/**
 * description: 搜索医生列表
 */
public class SearchDocListReq extends MBasePageReq {
    public String service = "smarthos.user.doc.search";
    public String hosId; //true    string  非空    医院id
    public String deptId; //false   string  非空    科室父id
    public String consultType; //false   string  非空    咨询关注的内容，首页Icon传递
    public String subConsultType; //false   String  非空    推荐项咨询类型
    public String subDocType; //false   string  非空    查询的医生类型--是否是专家等
    public String keyWord;   //true    string  非空    查询的关键字--按人员名字
    /**
     * The Booleans are boxed so they can stay null. Both null and false leave recipe unrestricted.
     */
    public Boolean recipe; //false    boolean 非空    支持开药咨询（false或者null不限定、true限定）
    /**
     * The three order flags are independent, and any of them may stay null.
     */
    public Boolean orderByScore;//false   boolean  非空     按星级排序
    public Boolean orderByDocTitle;//false   boolean  非空     按职称级别排序
    public Boolean orderByNum;//false   boolean  非空     按接诊量排序
}
