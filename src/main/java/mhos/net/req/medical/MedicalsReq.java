package mhos.net.req.medical;

import modulebase.net.req.MBasePageReq;

/**
 * 体检记录
 */
public class MedicalsReq extends MBasePageReq {
    //接口service标识
    public String service="smarthos.yygh.apiQueryHealthExaminationService.selectHealthExaminationRecordList";
    //	orgid	Y	String	医院标识
    public String orgid;
    //	idcard	Y	String	身份证
    public String idcard;
    //	idcardtype	Y	String	证件类型
    public String idcardtype;
    //	hosPatId	N	String	医院分配的ID
    public String hosPatId;
    //	checkcode	N	String	体检码
    public String checkcode;
    //	dateType	N	String	时间类型。
    // 1 本月；2 最近半年 ；3 最近一年；4 最近两年
    public String dateType;
}
