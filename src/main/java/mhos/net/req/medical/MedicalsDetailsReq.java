package mhos.net.req.medical;

import modulebase.net.req.MBasePageReq;

/**
 * 体检详情
 */
public class MedicalsDetailsReq extends MBasePageReq {
    //接口service标识
    public String service="smarthos.yygh.apiQueryHealthExaminationService.selectHealthExaminationResultList";
    //	orgid	Y	String	医院标识
    public String orgid;
    //	checkCode	Y	String	体检码
    public String checkCode;
}
