/*
 * Describes one mailing application entry and turns a few coded fields into display text. Jackson
 * fills the private fields through their setters. getAppointmentTypeTest maps the appointment code
 * to a label. getCopyPurposeText and getCopyContentText both go through getJsoArraytoString, which
 * parses the stored JSON array text and joins its elements with commas. None of these methods keep
 * state beyond the fields, so they can be called in any order.
 */
package mmine.net.res.mailing;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

import modulebase.net.res.MBaseResult;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * JSON properties the class does not declare are skipped during deserialization, so extra server
 * fields do not cause a failure.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyapplyListRes  extends MBaseResult {

    /**
     * applyStatus is public while every other field is private. It still has the same getter and
     * setter pair as the rest.
     */
    public String applyStatus;
    private Date applyTime;
    private String appointmentType;
    private String commpatId;
    private String commpatIdcard;
    private String commpatIdcardAUrl;
    private String commpatIdcardBUrl;
    private String commpatMobile;
    private String commpatName;
    private String consigneeAddress;
    private String consigneeMobile;
    private String consigneeName;
    private String hosId;
    private String hospitalizedNo;
    private String id;
    private Date inHospitalTime;
    private Date outHospitalTime;
    /**
     * The fees are primitive ints, so an absent JSON value leaves them at 0 rather than null.
     */
    private int copyFee;
    private int expressFee;
    private String hosName;
    private String refuseReason;
    /**
     * copyContent and copyPurpose are read as JSON array text by the Text getters below, not shown
     * as plain strings.
     */
    private String copyContent;
    private String copyPurpose;
    private String remark;
    private String logisticsCompany;
    private String logisticsNo;

    /**
     * Each field below has one plain getter and setter with no checks or conversion. The derived
     * display getters start after logisticsNo.
     */
    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public Date getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(Date applyTime) {
        this.applyTime = applyTime;
    }

    public String getAppointmentType() {
        return appointmentType;
    }

    public void setAppointmentType(String appointmentType) {
        this.appointmentType = appointmentType;
    }

    public String getCommpatId() {
        return commpatId;
    }

    public void setCommpatId(String commpatId) {
        this.commpatId = commpatId;
    }

    public String getCommpatIdcard() {
        return commpatIdcard;
    }

    public void setCommpatIdcard(String commpatIdcard) {
        this.commpatIdcard = commpatIdcard;
    }

    public String getCommpatIdcardAUrl() {
        return commpatIdcardAUrl;
    }

    public void setCommpatIdcardAUrl(String commpatIdcardAUrl) {
        this.commpatIdcardAUrl = commpatIdcardAUrl;
    }

    public String getCommpatIdcardBUrl() {
        return commpatIdcardBUrl;
    }

    public void setCommpatIdcardBUrl(String commpatIdcardBUrl) {
        this.commpatIdcardBUrl = commpatIdcardBUrl;
    }

    public String getCommpatMobile() {
        return commpatMobile;
    }

    public void setCommpatMobile(String commpatMobile) {
        this.commpatMobile = commpatMobile;
    }

    public String getCommpatName() {
        return commpatName;
    }

    public void setCommpatName(String commpatName) {
        this.commpatName = commpatName;
    }

    public String getConsigneeAddress() {
        return consigneeAddress;
    }

    public void setConsigneeAddress(String consigneeAddress) {
        this.consigneeAddress = consigneeAddress;
    }

    public String getConsigneeMobile() {
        return consigneeMobile;
    }

    public void setConsigneeMobile(String consigneeMobile) {
        this.consigneeMobile = consigneeMobile;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public String getHosId() {
        return hosId;
    }

    public void setHosId(String hosId) {
        this.hosId = hosId;
    }

    public String getHospitalizedNo() {
        return hospitalizedNo;
    }

    public void setHospitalizedNo(String hospitalizedNo) {
        this.hospitalizedNo = hospitalizedNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getInHospitalTime() {
        return inHospitalTime;
    }

    public void setInHospitalTime(Date inHospitalTime) {
        this.inHospitalTime = inHospitalTime;
    }

    public Date getOutHospitalTime() {
        return outHospitalTime;
    }

    public void setOutHospitalTime(Date outHospitalTime) {
        this.outHospitalTime = outHospitalTime;
    }

    public int getCopyFee() {
        return copyFee;
    }

    public void setCopyFee(int copyFee) {
        this.copyFee = copyFee;
    }

    public int getExpressFee() {
        return expressFee;
    }

    public void setExpressFee(int expressFee) {
        this.expressFee = expressFee;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public String getCopyContent() {
        return copyContent;
    }

    public void setCopyContent(String copyContent) {
        this.copyContent = copyContent;
    }

    public String getCopyPurpose() {
        return copyPurpose;
    }

    public void setCopyPurpose(String copyPurpose) {
        this.copyPurpose = copyPurpose;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLogisticsCompany() {
        return logisticsCompany;
    }

    public void setLogisticsCompany(String logisticsCompany) {
        this.logisticsCompany = logisticsCompany;
    }

    public String getLogisticsNo() {
        return logisticsNo;
    }

    public void setLogisticsNo(String logisticsNo) {
        this.logisticsNo = logisticsNo;
    }

    public String getAppointmentTypeTest(){
        String str="";
        if("SEND".equals(appointmentType)){
            str="快递到家";
        }else if("TAKE".equals(appointmentType)){
            str="窗口自取";
        }

        return str;
    }

    /**
     * Example: a copyPurpose of ["A","B"] gives "A,B". Null, empty or malformed text gives "".
     */
    public String getCopyPurposeText(){
        return getJsoArraytoString(copyPurpose);
    }

    /**
     * Applies the same conversion to copyContent.
     */
    public String getCopyContentText(){
        return getJsoArraytoString(copyContent);
    }

    /**
     * Parses jsonStr as a JSON array and joins each element's toString with commas. It returns ""
     * on empty input or a parse failure, so callers can display the result without null checks.
     */
    private String getJsoArraytoString(String jsonStr){
        // TextUtils.isEmpty is true for both null and the empty string, and both return "" here.
        if(TextUtils.isEmpty(jsonStr)) return "";

        StringBuilder builder=new StringBuilder();

        try {
            // Throws JSONException when the text is not a JSON array, for example a bare word or
            // an object. The catch below turns that into "".
            JSONArray jsonArray=new JSONArray(jsonStr);

            // Both branches append the element, and only elements before the last get a trailing
            // comma. Trace ["x","y","z"]: j=0 adds "x,", j=1 adds "y,", j=2 adds "z", giving
            // "x,y,z". An empty array "[]" skips the loop and returns "".
            for (int j=0;j<jsonArray.length();j++){
                if (j==jsonArray.length()-1) {
                    builder.append(jsonArray.get(j).toString());
                }
                else {
                    builder.append(jsonArray.get(j).toString());
                    builder.append(",");
                }
            }

            return String.valueOf(builder);
        } catch (JSONException e) {
            // The stack trace is only printed. The caller sees "" just as for empty input, so a
            // malformed value and a missing one look the same on screen.
            e.printStackTrace();
            return "";
        }
    }




}
