/*
 * Hospital prescription summary whose getters are exposed to WebView JavaScript through
 * @JavascriptInterface. They turn the drug type code, the compact prescription date, the
 * prescription number and the patient name into display text.
 */
package mhos.net.res.medication;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import modulebase.net.res.MBaseResult;

/**
 * 医院 查询处方单 实体类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HisPrescriptionRes extends MBaseResult {

    public String prescriptionno;
    public String idcard;
    public String idcardtype;
    public String patientid;
    public String patientname;
    public String prescriptiondate;
    // drugtype （1表示中药，2表示西药） 处方类型
    public String drugtype;

    @JavascriptInterface
    public String getDrugType() {
        // Any code other than 1 or 2, including null, gives an empty string.
        if (TextUtils.equals("1", drugtype)) {
            return "中药";
        } else if (TextUtils.equals("2", drugtype)) {
            return "西药";
        }
        return "";
    }

    @JavascriptInterface
    public String getTime() {
        if (TextUtils.isEmpty(prescriptiondate)) return "";
        // Inserting at 6 before 4 keeps the second index pointing into the original text, e.g.
        // 12345678 becomes 1234-56-78. A non-empty value needs at least 6 characters, or insert
        // throws StringIndexOutOfBoundsException.
        StringBuilder sb = new StringBuilder(prescriptiondate).insert(6, "-").insert(4, "-");
        return sb.toString();
    }

    @JavascriptInterface
    public String getPrescriptionNo(){
        return "处方号："+prescriptionno;
    }

    @JavascriptInterface
    public String getPatName(){
        return "就诊人："+patientname;
    }
}
