/*
 * Holds one hospital card entry that Jackson maps from a response, ignoring unknown properties.
 * Its single helper turns the hosPatidType code into a display label.
 */
package modulebase.net.res.pat;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 卡信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HospitalCard implements Serializable{
    public String hosPatidType;
    public String medcardno;
    public String patid;
    public String patvisitId;
    public String hosId;
    public String patientid;
    public String idcard;
    public String orgid;

    @JsonIgnore
    public String getHosPatidTypeString() {
        if (TextUtils.isEmpty(hosPatidType)) {
            return "";
        }
        switch (hosPatidType) {
            case "0":
                return "省医保";
            case "1":
                return "市医保";
            case "2":
                return "市民卡";
            case "3":
                return "农保";
            case "4":
                return "就诊卡";
            default:
                return "就诊卡";
        }
    }
}
