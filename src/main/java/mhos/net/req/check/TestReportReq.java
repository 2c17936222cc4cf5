package mhos.net.req.check;

import modulebase.net.req.MBaseReq;

/**
 * 检查报告
 */
public class TestReportReq extends MBaseReq {
    //接口service标识
    public String service = "smarthos.yygh.apiQueryInspectionService.selectInspectList";
    //	orgid	Y	String	医院标识
    public String orgid;
    //	idcard	Y	String	身份证
    public String idcard;
    //	idcardtype	Y	String	证件类型
    public String idcardtype;
    //	medcardno	N	String	就诊卡
    public String medcardno;
    //	medcardsource	N	String	就诊卡来源
    public String medcardsource;
    //	inspectno	N	String	报告编号
    public String inspectno;
    //	bdate	N	String	开始时间
    public String bdate;
    //	edate	N	String	结束时间
    public String edate;
}
