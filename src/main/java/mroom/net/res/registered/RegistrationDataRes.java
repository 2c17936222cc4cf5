/*
 * Registration record deserialized from JSON, holding the patient, doctor, department and hospital
 * ids plus the free-text medical history sections and attachment lists. Four history accessors
 * turn a null text into an empty string and store it back in the field, so display code can
 * concatenate or show them without null checks. Reading the public field before calling its
 * accessor can still return null.
 */
package mroom.net.res.registered;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

import modulebase.net.res.loading.AttaRes;

@JsonIgnoreProperties(ignoreUnknown =true)
public class RegistrationDataRes implements Serializable {
    public String pastHistory; //过往病史
    public String bookDocId; //预约医生编码
    public String docId; //医生id
    public String diseaseDescription; //病情描述  预问诊表现史；
    public String langtongCallbackUrl;
    public String supplement; //补充描述
    public String bookHosId; //医院id
    public String hosId; //医院
    public String outpatientTime;
    /**
     * Two separate flags, intovideo and isIntovideo, are kept; each maps to its own JSON key and
     * neither is derived from the other.
     */
    public boolean intovideo;
    public long createTime;
    public String patId;
    public String compatGender;
    public long outpatientDate;
    public String id;
    public String compatIdcard;
    public int compatAge;
    public String familyHistory; //家族病史
    public String outpatientNo; //门诊No
    public String creatorId; //创建人id
    public String allergyHistory; //过敏史
    public String compatHosCardId; //就诊卡Id
    public List<AttaRes> attaList; //附件列表
    public String deptId; //科室Id
    public List<AttaRes> imageList; //上传图片

    /**
     * Lazily normalizes the field: the first call on a null value assigns "" and every later call
     * returns that same empty string.
     */
    public String getPresentingComplaint() {
        if (presentingComplaint == null) {
            presentingComplaint = "";
        }
        return presentingComplaint;
    }

    public String getPastHistory() {
        if (pastHistory == null) {
            pastHistory = "";
        }
        return pastHistory;
    }

    public String getFamilyHistory() {
        if (familyHistory == null) {
            familyHistory = "";
        }
        return familyHistory;
    }

    public String getAllergyHistory() {
        if (allergyHistory == null) {
            allergyHistory = "";
        }
        return allergyHistory;
    }

    /**
     * Declared after the accessors, but it is still the field that getPresentingComplaint
     * normalizes.
     */
    public String presentingComplaint; //主诉
    public String creatorType; //创建人介质编码
    public boolean isIntovideo;
    public String compatName;
    public String compatId;
    public String outpatientStatus; //门诊　费用状态
    public String compatMobile;
    public String bookDocName;
    public String bookDeptName;   //预约科室名称
    public String bookDeptId;   //预约科室Id
}
