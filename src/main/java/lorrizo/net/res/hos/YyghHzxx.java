/*
 * Serializable patient card entry from the card query; besides the raw JSON fields it offers two
 * @JsonIgnore helpers that turn the medcardtype and bindingState codes into display text.
 */
package lorrizo.net.res.hos;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

import modulebase.net.res.pat.HospitalCard;

/**
 * 就诊人就诊卡列表
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class YyghHzxx implements Serializable {
    public String hosPatid;
    public String orgid;
    public String medcardno;
    public String medcardtype;
    public String hosName;
    public String hosType;
    public String hzid;
    public String patname;
    public String patsex;
    public String mobileno;
    public String zjhm;
    public String patid;
    public String patvisitid;
    public String bindingState; /// 绑定状态
    public String hosPatCount;
    public String idcard;

    public List<HospitalCard> list;

    /**
     * JsonIgnore keeps this getter from being picked up as a medCardType property when the object
     * is serialized.
     */
    @JsonIgnore
    public String getMedCardType() {
        if (TextUtils.isEmpty(medcardtype)) {
            return "";
        }
        // Codes "0" to "4" map to card type labels; null, empty or any other code yields an empty
        // string.
        switch (medcardtype) {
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
                return "";
        }
    }
    @JsonIgnore
    public String getBindingStateStr() {
        if (TextUtils.isEmpty(bindingState)) {
            return "解绑";
        }

        // Only the exact code "1" gives the bind prompt; null, empty or any other value gives the
        // unbind label.
        if (TextUtils.equals("1", bindingState)) {
            return "点击绑定";
        }

        return "解绑";
    }

}
