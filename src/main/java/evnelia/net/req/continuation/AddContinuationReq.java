package evnelia.net.req.continuation;

import java.util.List;

import modulebase.net.req.MBaseReq;

/**
 * 申请续方：INSIDE 院内历史处方续方，EXTERNAL 院外处方拍照续方
 */
public class AddContinuationReq extends MBaseReq {
    public String service = "smarthos.continuation.prescription.add";
    public String replyType;
    public String compatId;
    public String patId;
    public String commpatName;
    public String commpatMobile;
    public String commpatIdcard;
    public String commpatMedicalRecord;
    public String remark;
    public List<String> attaIdList;
    public String previousPrescriptionNo;
    public String previousPrescriptionDate;
    public String previousPrescriptionDoc;
    public String previousPrescriptionDept;
    public String previousPrescriptionDiagnosis;
    public String previousPrescriptionPatidcard;
    public String previousPrescriptionPatname;
    public String previousPrescriptionPatage;
    public String previousPrescriptionPatgender;
}
