package mhos.net.req.medication;

import modulebase.net.req.MBasePageReq;

/**
 * 药品搜索请求
 */
public class DrugSearchReq extends MBasePageReq {
    //接口service标识
    public String service = "smarthos.recipe.drug.search";
    //	keyword	N	String	药品名称
    public String keyword;
}
