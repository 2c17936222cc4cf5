package mhos.net.req.exam;

import modulebase.net.req.MBasePageReq;

/**
 * 我的检查/检验单
 */
public class ExamListReq extends MBasePageReq {
    public String service = "smarthos.inspection.apply.page";
    //CHECK 检查，INSPECT 检验
    public String type;
}
