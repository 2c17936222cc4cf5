/*
 * Holds a patient record that Jackson maps from responses. Its getters turn raw code and number
 * fields into display text, with a placeholder when a field is empty. The userCommonPatRecords
 * list holds per-hospital records keyed by bookHosId. getCommonPatRecord and getHosName look
 * entries up, and updatePatRecord and onPatRecordUnbound edit the list in place, so callers
 * holding this object see the changes.
 */
package modulebase.net.res.pat;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.other.MoneyUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import modulebase.utile.other.GenderAvatarUtil;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IllPatRes implements Serializable{

    /**
     * Returns "" when no record matches or the list is null. Otherwise it returns the matched
     * record's bookHosName as stored.
     */
    public String getHosName(String bookHosId) {
        UserCommonPatRecord record = getCommonPatRecord(bookHosId);
        if (record != null) {
            return record.bookHosName;
        }
        return "";
    }

    public String getILlNumberInfo() {
        // An empty count short-circuits to the not-bound text. Otherwise the three checks run in
        // order and each later match overwrites the earlier one.
        if (TextUtils.isEmpty(hosPatCount)) {
            return "暂未绑定病案号";
        }
        String info = "";
        if (MoneyUtil.parseInt(hosPatCount) != 0) {
            info = "已绑定";
        }
        if (MoneyUtil.parseInt(hosPatCount) == 0) {
            info = "暂未绑定病案号";
        }
        // For example, "3" passes the first and third checks and ends as " 已绑定3家医院", with a
        // leading space. "0" ends as the not-bound text.
        if (MoneyUtil.parseInt(hosPatCount) > 0) {
            info = " 已绑定" + hosPatCount + "家医院";
        }
        return info;
    }

    @JsonIgnore
    public String getPatRecordNumber() {
        if (TextUtils.isEmpty(recordNumber)) {
            return "暂未绑定";
        }
        return recordNumber;
    }
    /**
     * Same as getPatRecordNumber except that an empty number yields "" instead of the not-bound
     * placeholder.
     */
    public String getCompatRecordNumber() {
        if (TextUtils.isEmpty(recordNumber)) {
            return "";
        }
        return recordNumber;
    }

    @JsonIgnore
    public String getPatRecordNumberCardType() {
        if (TextUtils.isEmpty(medcardno)) {
            return "医院账号："+"暂未绑定";
        }
        // For example, medcardno "123" with medcardtype "1" gives the account prefix, then "123",
        // then the city-insurance label in parentheses. An empty or unknown type leaves "()" at
        // the end.
        return "医院账号："+medcardno + "(" + getMedCardType() + ")";
    }

    @JsonIgnore
    public String getPatIdCard() {
        if (TextUtils.isEmpty(commpatIdcard)) {
            return "";
        }
        return commpatIdcard;
    }

    /**
     * Empty age falls back to "0", so getUserInfo shows a zero age rather than a bare suffix.
     */
    public String getPatAge() {
        if (TextUtils.isEmpty(commpatAge)) {
            return "0";
        }
        return commpatAge;
    }

    /**
     * 获取证件类型
     */
    @JsonIgnore
    public String getCertType() {
        // Both the type code and the number must be present, or the "none" placeholder is
        // returned. A present but unrecognised code gets the "unknown" label instead.
        if (!TextUtils.isEmpty(commpatIdcardType) && !TextUtils.isEmpty(commpatIdcard)) {
            switch (commpatIdcardType) {
                case "CN":
                    return "大陆身份证";
                case "MO":
                    return "军官证";
                case "HK":
                    return "港澳居民来往内地通行证";
                case "TW":
                    return "台湾居民来往大陆通行证";
                case "PASSPORT":
                    return "护照";
                case "DP":
                    return "驾驶证";
                case "HR":
                    return "居民户口本";
                case "OTHER":
                    return "其他";
                default:
                    return "未知";
            }
        }
        return "暂无";
    }

    @JsonIgnore
    public String getMedCardType() {
        if (TextUtils.isEmpty(medcardtype)) {
            return "";
        }
        // Uses the same codes as HospitalCard.getHosPatidTypeString, but an unrecognised code
        // returns "" here rather than the card label.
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
    public String getHisCardType() {
        // An explicit idCardType wins. Otherwise a null commpatIdcardType is treated like an
        // unrecognised type.
        if (!TextUtils.isEmpty(idCardType)) {
            return  idCardType;
        }
        // Only CN, MO and DP get distinct codes ("0", "1", "2"). HK, TW, PASSPORT, null and every
        // other value all end up as "3".
        switch (commpatIdcardType == null ? "" : commpatIdcardType) {
            case "CN":
                return "0";
            case "MO":
                return "1";
            case "TW":
                return "3";
            case "PASSPORT":
                return "3";
            case "DP":
                return "2";
            case "HK":
                return "3";
            default:
                return "3";
        }
    }

    public String getPatGender() {
        return GenderAvatarUtil.genderToText(commpatGender);
    }

    @JsonIgnore
    public boolean isBindRecord() {
        if (TextUtils.isEmpty(hosPatCount)) {
            return false;
        }
        return MoneyUtil.parseInt(hosPatCount) != 0 ? true: false;
    }

    @JsonIgnore
    public UserCommonPatRecord getCommonPatRecord(String bookHosId) {
        if (userCommonPatRecords == null) {
            return null;
        }
        UserCommonPatRecord record = null;
        for (int i = 0; i < userCommonPatRecords.size(); i++) {
            UserCommonPatRecord temp = userCommonPatRecords.get(i);
            if (bookHosId.equals(temp.bookHosId)) {
                record = temp;
                break;
            }
        }
        return record;
    }

    /**
     * Replaces a null description with "" and stores it, so the field stays non-null after the
     * first call.
     */
    public String getCommpatAgeDesc(){
        if(commpatAgeDesc == null){
            commpatAgeDesc = "";
        }
        return commpatAgeDesc;
    }

    @JsonIgnore
    public void updatePatRecord(UserCommonPatRecord userCommonPatRecord) {
        String bookHosId = userCommonPatRecord.bookHosId;
        if (userCommonPatRecords == null) {
            userCommonPatRecords = new ArrayList<>();
        }
        boolean f = false;
        for (int i = 0; i < userCommonPatRecords.size(); i++) {
            if (bookHosId.equals(userCommonPatRecords.get(i).bookHosId)) {
                f = true;
                userCommonPatRecords.set(i, userCommonPatRecord);
                break;
            }
        }
        if (!f) {
            userCommonPatRecords.add(userCommonPatRecord);
        }
    }

    @JsonIgnore
    public void onPatRecordUnbound(String bookHosId) {
        if (userCommonPatRecords == null) {
            userCommonPatRecords = new ArrayList<>();
        }
        for (int i = 0; i < userCommonPatRecords.size(); i++) {
            if (bookHosId.equals(userCommonPatRecords.get(i).bookHosId)) {
                userCommonPatRecords.remove(i);
                break;
            }
        }
    }

    public String id;
    public String patId;
    // 真实姓名
    public String commpatName;
    // 性别 M男 F女 U未知,
    public String commpatGender;
    // 年龄
    public String commpatAge;
    //年龄备注
    public String commpatAgeDesc;
    // 出生日期
    public java.util.Date commpatBirthday;
    // 手机号
    public String commpatMobile;
    // 证件号
    public String commpatIdcard;
    // 证件类型 CN、MO、HK、TW、HR、DP、PASSPORT、OTHER
    public String commpatIdcardType;
    // 家庭区域编码
    public String areaCode;
    // 监护人证件号
    public String guarderIdcard;
    // 监护人手机号
    public String guarderMobile;
    // 监护人姓名
    public String guarderName;
    public String relationship;
    // 是否本人就诊 true：是  false:否
    public boolean self;
    public String creatorId;
    public String modifierId;
    public String creatorType;
    public String modifierType;
    public Date modifyTime;
    public Date createTime;
    /**
     * Account number shown by getPatRecordNumberCardType; an empty value makes that getter show
     * the not-bound text.
     */
    public String medcardno;
    // 医保卡类型 0省医保 1市医保 2市民卡 3农保 4就诊卡
    public String medcardtype;
    /**
     * When non-empty, getHisCardType returns this value as is and skips the mapping from
     * commpatIdcardType.
     */
    public String idCardType;
    // 认证状态 true：已认证 false，未认证
    public boolean authStatus;
    // 该就诊人已绑定病案号的医院个数
    public String hosPatCount;
    // 该就诊人区域名称
    public String areaName;
    // 病案号
    public String recordNumber;
    public List<HospitalCard> hospitalCardList;
    // 就诊人已绑定就诊卡医院列表
    public List<UserCommonPatRecord> userCommonPatRecords;
}
