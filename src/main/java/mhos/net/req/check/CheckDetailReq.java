package mhos.net.req.check;

import modulebase.net.req.MBaseReq;

/**
 * 检验报告明细
 */
public class CheckDetailReq extends MBaseReq {
    //接口service标识
    public String service = "smarthos.yygh.apiQueryInspectionService.selectExamDetailList";
    //	orgid	Y	String	医院标识
    public String orgid;
    //	hosid	Y	String	医院标识
    public String hosid;
    //	assayno	Y	String	报告编号
    public String assayno;
}
