/*
 * Jackson-mapped, serializable record of one prescription continuation request: the patient
 * asking, the earlier prescription it continues, the reply and handling state, payment and
 * logistics data, and the attached recipe orders. Two helpers read replyStatus: continuationState
 * turns it into a Chinese label, and getReplyStatus tests it for WAITPAY.
 */
package evnelia.net.res.continuation;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import evnelia.net.res.prescriptions.RecipeOrderRes;

/**
 * JSON properties not declared here are skipped instead of failing the mapping.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContinuationBean implements Serializable {
    public String commpatName;//复诊患者名
    public String commpatGender;//性别 F-女；M-男；U-未知
    public String commpatAge;//复诊患者年龄
    public String  id;
    public String  commpatIdcard;//复诊患者身份证号
    public String  commpatMobile;//复诊联系电话
    public String  commpatMedicalRecord;//复诊患者病史
    public String hosId;//机构id
    public String  previousPrescriptionNo;//原处方号
    public String  previousPrescriptionPatname;//原处方姓名
    public String  previousPrescriptionPatgender;//原处方性别 ：F-女；M-男；U-未知
    /**
     * Primitive int, so an absent age leaves 0 rather than null.
     */
    public int  previousPrescriptionPatage;//原处方年龄
    public String  previousPrescriptionPatidcard;//原处方身份证号
    public String  previousPrescriptionDept;//原处方科室
    public String  previousPrescriptionDoc;//原处方医生
    public String  previousPrescriptionDate;//原处方开具日期
    public String previousPrescriptionDiagnosis;//原处方诊断
    public String replyStatus;//审核状态: APPLYING-申请中 CONTINUATION-已续方 CANCEL-已拒绝
    public String replyType;//诊复类型: EPRESCRIBING-网络处方模式 ONLINE-线上模式，需要医生回复-p空闲待
    public Date  replyTime;//回复时间
    public String  replyerId;//回复人id
    public String  handlerId;//接收人id
    public String  handlerDocName;//接受人名称
    public String  handlerDeptName;//接受人科室
    public String  remark;//备注
    public SysCommentVo sysCommentDTO;//评价

    public String  cancelReason;
    public String  handleResult;
    public Date  handleTime;

    public String  prescriptionPrice;//(处方价格)
    public String  logisticsCompany;//(物流公司名称)
    public String  logisticsNo;//(物流单号)
    public Date  compeleteTime;
    public Date  payTime;
    public List<RecipeOrderRes> recipeOrders;   //处方信息

    /**
     * Compares each constant against replyStatus, so a null status simply falls through; only
     * CANCEL, APPLYING and CONTINUATION get labels, and anything else, WAITPAY included, returns
     * an empty string.
     */
    public String continuationState() {
        String continuationState = "";
        if ("CANCEL".equals(replyStatus)) {
            continuationState = "已拒绝";
        } else if ("APPLYING".equals(replyStatus)) {
            continuationState = "申请中";
        } else if ("CONTINUATION".equals(replyStatus)) {
            continuationState = "已续方";
        }
        return continuationState;
    }

    /**
     * True only when replyStatus is exactly WAITPAY, a code continuationState has no label for;
     * TextUtils.equals gives false for a null status.
     */
    public boolean getReplyStatus() {
        return TextUtils.equals("WAITPAY", replyStatus);
    }
}
