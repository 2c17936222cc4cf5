/*
 * Jackson-mapped, serializable historical prescription: ids, audit time, doctor, patient name, age
 * and gender, diagnosis, department, drug lines and Chinese-medicine dosage fields.
 * ContinuationsRes reads its compat fields to build its patient line.
 */
package evnelia.net.res.prescriptions;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.time.DateUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import modulebase.net.res.pat.IllPatRes;

/**
 * desc   : 代煎代配处方信息（历史处方）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrescriptionsHosRes implements Serializable {
    public String  orderNo;
    public String  id;
    public Date  auditTime;//(审核日期)
    public String  docName;//(开方医生)
    public String  compatName;//(就诊人姓名)
    /**
     * Age is a String here, while RecipeOrderRes keeps compatAge as an Integer.
     */
    public String  compatAge;//(就诊人年龄)
    public String  compatGender;//(就诊人性别)
    public String  diagnosis;//(诊断)
    public String  deptName;//(科室)
    public String  orderType;//( WESTERN_RECIPE  CHINESE_RECIPE)
    public String  status;
    public List<RecipeOrderInfo> drugList;
    public  String tcmAdmission;//（中药给药方式 服用 常规 三服）--中药必填
    public  String tcmDosage;//（中药服用剂数）
    public IllPatRes pat;
    public  String hosId;//（机构ID）
    /**
     * Formats auditTime with DateUtil.DATE_FORMAT; a null auditTime is passed on to
     * DateUtil.formatDate unchanged.
     */
    public String historicalData(){
        return DateUtil.formatDate(auditTime,DateUtil.DATE_FORMAT);
    }
}
