package mhos.net.req.medication;

import modulebase.net.req.MBasePageReq;

/**
 * 处方药品
 */
public class MedicationDetailsReq extends MBasePageReq {
    //接口service标识
    public String service = "smarthos.yygh.apiPrescriptionDrugService.getPrescriptionDrugList";
    //	orgid	Y	String	医院标识
    public String orgid;
    //	prescriptionno	Y	String	处方编号
    public String prescriptionno;
}
