/*
 * Holds the patient data returned at login. Jackson ignores unknown properties, and the fields
 * marked @JsonIgnore are skipped when mapping. The nested IllPatRes in patRecord shadows the
 * mobile and ID card. setPatMobile and setPatIdcard copy each new value into it, and setPatRes
 * guarantees it is non-null for those copies. The remaining getters build masked or display forms
 * of the name, ID card and phone, falling back to blanks or placeholders when data is missing.
 */
package modulebase.net.res.pat;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 登录返回就诊人的相关信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPat implements Serializable{

    public String id;
    public String patName;
    public String patAvatar;
    public String patNickname;
    public String patGender;

    @JsonIgnore
    public String patCardType;
    @JsonIgnore
    public String patIdcard;
    public String patAge;
    @JsonIgnore
    public String patMobile;
    public String areaCode;
    public String patStatus;
    /**
     * Nested record kept in step by the setters below. It can still be null if setPatRes has never
     * been called.
     */
    @JsonIgnore
    public IllPatRes patRecord;

    public String channel;
    @JsonIgnore
    public String loginTime;
    @JsonIgnore
    public String inviteCode;

    /**
     * Returns "" instead of null, so callers such as getData can check emptiness and concatenate
     * without null checks.
     */
    @JsonIgnore
    public String getPatIdcard() {
        if (TextUtils.isEmpty(patIdcard)) {
            return "";
        }
        return patIdcard;
    }

    /**
     * 获取就诊人手机号
     *
     * @return 手机号
     */
    @JsonIgnoreProperties
    public String getPatMobile() {
        if (TextUtils.isEmpty(patMobile)) {
            return "";
        }
        return patMobile;
    }

    public void setPatMobile(String patMobile) {
        // Copies the number into patRecord.commpatMobile so both objects agree. When patRecord is
        // null, only this field changes.
        this.patMobile = patMobile;
        if (patRecord != null){
            patRecord.commpatMobile  = patMobile;
        }
    }

    public void setPatIdcard(String patIdcard) {
        // Mirrors the ID card into patRecord.commpatIdcard the same way setPatMobile mirrors the
        // mobile number.
        this.patIdcard = patIdcard;
        if (patRecord != null){
            patRecord.commpatIdcard = patIdcard;
        }
    }

    /**
     * 设置patRecord
     * @param patRecord
     */
    public void setPatRes(IllPatRes patRecord) {
        // A null argument is replaced by a fresh IllPatRes, so later setter calls always have a
        // record to mirror into.
        if (patRecord != null) {
            this.patRecord = patRecord;
        } else {
            this.patRecord = new IllPatRes();
        }
    }

    /**
     * 获取就诊人默认的身份证隐藏规则
     *
     * @return 证件
     */

    @JsonIgnoreProperties
    public String getHintCard() {
        String id;
        if (TextUtils.isEmpty(patIdcard)) {
            return "缺失";
        }
        // Keeps the first 3 characters, adds len - 10 stars, then appends the last 4. For an
        // 18-character ID that gives 3 + 8 + 4 = 15 characters. At 10 or fewer characters no stars
        // are added, and at 3 or fewer the result is "".
        int len = patIdcard.length();
        String s = "";
        String e = "";
        if (len > 3) {
            s = patIdcard.substring(0, 3);
        }
        if (len > 7) {
            e = patIdcard.substring(len - 4, len);
        }
        for (int i = 0; i < len - 10; i++) {
            s = s + "*";
        }
        id = s + e;
        return id;

    }

    /**
     * 获取就诊人默认的手机号隐藏规则
     *
     * @return 手机号
     */

    @JsonIgnoreProperties
    public String getHintPhone() {
        // An empty or null number is returned unchanged.
        String phone = patMobile;
        if (TextUtils.isEmpty(phone))
            return phone;
        // Keeps the first 3 and last 3 characters with len - 6 stars between them. An 11-digit
        // number becomes 3 + 5 + 3 = 11 characters. Lengths 4 to 6 keep only the first 3.
        int len = phone.length();
        String s = "";
        String e = "";
        if (len > 3) {
            s = phone.substring(0, 3);
        }
        if (len > 6) {
            e = phone.substring(len - 3, len);
        }
        for (int i = 0; i < len - 6; i++) {
            s = s + "*";
        }
        phone = s + e;
        return phone;
    }

    /**
     * 获取用户信息[性别，年龄]
     *
     * @return 信息
     */
    @JsonIgnoreProperties
    public String[] getUserInfo() {

        // Needs both an ID card and patRecord; otherwise two blanks are returned. The age comes
        // from getPatAge, so an empty age shows as "0" plus the age suffix.
        if (TextUtils.isEmpty(patIdcard) || patRecord == null) {
            return new String[]{"", ""};
        }

        String sex = patRecord.getPatGender();
        String age = patRecord.getPatAge() + "岁";
        return new String[]{sex, age};
    }

    @JsonIgnore
    public String[] getData() {
        // Returns three blanks unless both gender and ID card are present. Slot 0 holds the gender
        // label, slot 1 the age with suffix, and slot 2 the area name.
        if (TextUtils.isEmpty(patGender)
                || TextUtils.isEmpty(getPatIdcard())) {
            return new String[]{"", "", ""};
        }

        String[] data = new String[3];
        data[0] = "";
        if ("M".equals(patGender)) {
            data[0] = "男";
        }
        else if ("F".equals(patGender)) {
            data[0] = "女";
        }
        else {
            data[0] = "未知";
        }
        getPatIdcard();
        if (patRecord == null){
            data[1] = "";
            data[2] = "";
        }else {
            // Reads the raw commpatAge field rather than getPatAge, and the area name comes from
            // patRecord.
            data[1] = patRecord.commpatAge + "岁";
            data[2] = patRecord.areaName;
        }
        return data;
    }

    /** 姓名只保留首字，其余用*代替 */
    @JsonIgnore
    public String getPatNameHint() {
        // A null name is stored back as "". For example, "ABC" becomes "A**", and the output
        // always has the same length as the name.
        StringBuffer name = new StringBuffer();
        if (patName == null){
            patName = "";
        }
        for (int i = 0; i < patName.length(); i++) {
            if (i == 0) {
                name.append(patName.charAt(0));
            } else {
                name.append("*");
            }
        }
        return name.toString();
    }



    /**
     * With isHint false, a name that has never gone through getPatNameHint can still be returned
     * as null.
     */
    @JsonIgnore
    public String getPatName(boolean isHint) {
        // With isHint true the masked form is returned, and patName keeps the real name.
        if (isHint) {
            return getPatNameHint();
        }
        return patName;
    }
}
