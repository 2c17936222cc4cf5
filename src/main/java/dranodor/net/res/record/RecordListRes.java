/*
 * Jackson fills this visit-record list entry, with patient, doctor, diagnosis and audit fields
 * plus its prescription lines. Two getters turn stored codes into display text: gender through
 * GenderAvatarUtil, and serviceType through a fixed switch.
 */
package dranodor.net.res.record;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import modulebase.utile.other.GenderAvatarUtil;

/**
 * 描述: 所有就诊档案列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecordListRes implements Serializable {

    public String allergyHistory; //过敏病史
    public String commpatId; //就诊人标识
    public String diagnosisCode; //疾病编码（诊断编码）
    public String diagnosisName; //病种名称（诊断名称）
    public String onlinePdfUrl; //线上处方单

    public String diagnosisGuidance; //诊断指导（就诊结果）
    public String diseaseDescription; //疾病描述（现病史）

    // 处方来源机构或个人id
    public String docId; //医生标识
    public String docName; //医生姓名
    public String docSignature; //主诊医生电子签名（医生手签）

    public String id;
    public String patId; //病人标识
    public String patName; //病人姓名
    public String patGender; //病人性别
    public String patMobile; //病人手机号
    public String patIdcard; //病人身份证号
    /**
     * patAge is a primitive, so a missing age reads as 0.
     */
    public int patAge; //病人年龄

    public String pastHistory; //既往病史
    public String nowHistory; //现病史
    public boolean openSignature;

    public String serviceDeptName;
    public String serviceId;
    public String serviceOccurTime;
    public String serviceType;

    public Date createTime;      //保存到库时间
    public String creatorId;
    public String creatorType;
    public String modifierId;
    public String modifierType;
    public Date modifyTime;

    public String compatRecord;  // 是否开通档案
    /**
     * RecipeOrderInfo.equals and hashCode use only drugId, dosage, drugName, admission and
     * remarks. Lookups such as contains on this list therefore treat lines with different amounts
     * or prices as equal.
     */
    public List<RecipeOrderInfo> orderInfoList; //处方方剂列表

    /**
     * Callers that use this getter get the text from GenderAvatarUtil, while the patGender field
     * keeps the raw code from the server.
     */
    public String getPatGender() {
        return GenderAvatarUtil.genderToText(patGender);
    }

    @JsonIgnore
    public String getOrderPresType() {
        if (TextUtils.isEmpty(serviceType)) return "";
        switch (serviceType) {
            case "CONSULT_PIC": return "图文问诊";         //图文
            case "ONLINE_OUTPATIENT": return "网络诊间";   //视频
            case "CONSULT_VIDEO": return "视频咨询";       //视频
            case "CONSULT_CONTINUATION": return "在线续方"; //在线续方
            case "CONTINUATION_PRESCRIPTION": return "慢病续方"; //慢病续方
        }
        return "";
    }
}
