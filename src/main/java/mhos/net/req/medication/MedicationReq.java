package mhos.net.req.medication;

import modulebase.net.req.MBasePageReq;

/**
 * 处方明细
 */
public class MedicationReq extends MBasePageReq {
    //接口service标识
    public String service = "smarthos.yygh.apiPrescriptionDrugService.selectPrescriptionList";
    //	orgid	Y	String	医院标识
    public String orgid;
    //	patid	Y	String	病历号
    public String patid;
    //	patvisitid	Y	String	就诊号
    public String patvisitid;
    //	patientid	N	String	患者ID
    public String patientid;
    //	type	N	String	项目类型 1发药 2未发药
    public String type;
    //	dateType	N	String	时间类型。1 本月；2 最近半年 ；3 最近一年；4 最近两年
    public String dateType;

}
