/*
 * Doctor profile read from JSON, with unknown keys ignored, plus getters that turn nullable boxed
 * flags and prices into defaults and helpers that build display text. Each of these getters writes
 * its default (false or 0.0) back into the field on first call, so later direct field reads see
 * the default instead of null. getDocPicConsultPriceText does the same write-back before building
 * a price-and-reply-count label. aboutDoc and getDocInfo join hospital, department, name and
 * title.
 */
package dranodor.net.res.docs;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SysDoc implements Serializable {
    public String jobNumber;
    public String docId;
    public String docName;
    public String docMobile;
    public String docPassword;
    public String docLicenceUrl;
    public String docTitle;
    public String docGender;
    public String docStatus;
    public Date createTime;
    public Date modifyTime;
    public Date auditTime;
    public String docAvatar;
    public String docIdcard;
    public String docQrcodeUrl;
    public String docHosId;
    public String docHosName;
    public String docDeptId;
    public String docDeptName;
    public String docTitleUrl;
    public String docIdcardUrl;
    public String docResume;
    public double docScoure;  //评价分数
    public String docSkill;  //擅长
    public int consultCount;  //问诊数量
    public boolean isAccept;//正在接单
    public boolean patVip;//是否是VIP
    public String docQrcodeWechatUrl;
    public String cardPicUrl;
    public String cardPicWechatUrl;
    public int commentCount;
    public boolean prescriptionStatus;  //开处方权限
    public String consultAvgReplyTimeDescription;//平均回复时间
    public String docBookId;
    /**
     * Boxed types here keep an absent JSON value (null) apart from false or zero. Read them
     * through the getters for a non-null value.
     */
    public Boolean docBookStatus;//预约
    public Boolean docPicConsultStatus;//图文咨询
    public Double docPicConsultPrice;
    public Integer consultCanReplyNumber;//可回复的问题数
    public Boolean docPicReplyRemainStatus;//是否有后续回复剩余数
    public Boolean docVideoConsultStatus;//视频咨询
    public Double docVideoConsultPrice;
    public Boolean docFamousConsultStatus;//名医咨询
    public Double docFamousConsultPrice;
    public Boolean teamConsultStatus;//团队咨询
    public DocServeListBean docServeList;//医生的续方开通信息
    public Boolean follow;

    public Boolean getDocBookStatus() {
        // Replaces null with false in the field itself, so this getter mutates the object.
        if (docBookStatus == null) {
            docBookStatus = false;
        }
        return docBookStatus;
    }

    public Boolean getDocPicConsultStatus() {
        if (docPicConsultStatus == null) {
            docPicConsultStatus = false;
        }
        return docPicConsultStatus;
    }

    public Boolean getDocVideoConsultStatus() {
        if (docVideoConsultStatus == null) {
            docVideoConsultStatus = false;
        }
        return docVideoConsultStatus;
    }

    public Boolean getDocFamousConsultStatus() {
        if (docFamousConsultStatus == null) {
            docFamousConsultStatus = false;
        }
        return docFamousConsultStatus;
    }

    public Boolean getTeamConsultStatus() {
        if (teamConsultStatus == null) {
            teamConsultStatus = false;
        }
        return teamConsultStatus;
    }

    /**
     * Returns a primitive boolean, which is safe to unbox because null has just been replaced with
     * false.
     */
    public boolean getFollow() {
        if (follow == null) {
            follow = false;
        }
        return follow;
    }

    public Double getDocPicConsultPrice() {
        if (docPicConsultPrice == null) {
            docPicConsultPrice = 0.0;
        }
        return docPicConsultPrice;
    }

    public String getDocPicConsultPriceText() {
        String docPicConsultPriceStr = "";
        if (docPicConsultPrice == null) {
            docPicConsultPrice = 0.0;
        }
        // Concatenating a Double uses Double.toString, so a price of 30 is shown as "30.0".
        docPicConsultPriceStr += docPicConsultPrice;

        // A null or -1 count leaves the suffix off. For example, price 30.0 with count 5 gives
        // "30.0/5条", while count -1 gives just "30.0".
        if (consultCanReplyNumber != null && consultCanReplyNumber != -1) {
            docPicConsultPriceStr += "/" + consultCanReplyNumber + "条";
        }
        return docPicConsultPriceStr;
    }

    public Double getDocVideoConsultPrice() {
        if (docVideoConsultPrice == null) {
            docVideoConsultPrice = 0.0;
        }
        return docVideoConsultPrice;
    }

    public Double getDocFamousConsultPrice() {
        if (docFamousConsultPrice == null) {
            docFamousConsultPrice = 0.0;
        }
        return docFamousConsultPrice;
    }


    public String aboutDoc() {
        // Null parts become empty strings but the two-space gap is kept, so a department alone is
        // shown with two leading spaces.
        String about = (docHosName == null ? "" : docHosName) + "  " + (docDeptName == null ? "" : docDeptName);
        // The placeholder is used only when both hospital and department are null or empty.
        if (TextUtils.isEmpty(docHosName) && TextUtils.isEmpty(docDeptName)) {
            return "暂无介绍";
        }
        return about;
    }

    /**
     * 医生信息：名字 职称 医院
     */
    public String getDocInfo() {
        String str;
        // Nothing here is null-checked, so a missing name, title or hospital shows up as the text
        // "null".
        str = docName + "  ";
        str = str + docTitle + " · " + docHosName;
        return str;
    }
}
