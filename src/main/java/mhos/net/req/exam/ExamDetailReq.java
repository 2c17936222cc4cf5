package mhos.net.req.exam;

import modulebase.net.req.MBaseReq;

/**
 * 检查/检验单详情
 */
public class ExamDetailReq extends MBaseReq {
    public String service = "smarthos.inspection.apply.detail";
    public String id;
}
