/*
 * Represents one team service order and turns its raw server codes and fields into display text
 * for the order screens. The status-dependent getters all switch on serveStatus. getServeStatus
 * gives the label, getServeStatusInfo the explanatory line and getServeStatusImage a drawable
 * resource, while getServeTimeText paired with getServeTime gives the time caption and value,
 * choosing hopeTime, serveTime or finshTime by stage. Other getters fill blanks with "无" or join
 * several fields into one line, and equality and hashing use only id.
 */
package dranodor.net.res.family.team;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.time.DateUtil;

import java.util.ArrayList;
import java.util.Date;

import modulebase.data.doc.team.TeamRes;
import modulebase.net.res.doc.DocRes;
import modulebase.net.res.loading.AttaRes;
import modulebase.utile.other.GenderAvatarUtil;

import dranodor.R;
import dranodor.net.res.article.PatContract;
import dranodor.net.res.family.SysCommentVo;

/**
 * 团队服务订单实体
 */

public class TeamServiceOrderRes extends PatContract {

    public String recordServeRemark;//备注
    /**
     * Raw status code such as WAIT_AUDIT or REFUSE. It must be non-null before any status getter
     * runs, because switching on a null String throws NullPointerException.
     */
    public String serveStatus;
    public ArrayList<AttaRes> recordAttas;
    public Date recordServeTime;
    public ArrayList<AttaRes> attas;


    /**
     * Sole key for equals and hashCode; hashCode dereferences it, so it must be set before the
     * object goes into a hash-based collection.
     */
    public String id;//主键
    public String patId;//患者ID
    public String patName;//患者名称
    public String docId;//医生ID
    public String docName;//医生名称
    public String docTitle;//医生职称
    public String docAvatar;//医生头像
    public String deptName;//科室
    public String hosId;//机构ID
    public String teamId;//团队ID
    public String serveId;//类别ID
    public String serveName;//类别名称
    public String serveCode;//类别代码
    public int serveNumber;//服务总次数
    public int serveUsedNumber;//已使用次数
    public String consigneeAddress;//地址
    public String remark;//备注
    /**
     * Mapped to display text by getServiceType.
     */
    public String serveWay;//SERVE_WAY 服务方式
    public String orderRes;//预约结果
    /**
     * Read by getServeTime for WAIT_AUDIT, REFUSE and CANCEL orders; null there shows "无".
     */
    public Date hopeTime;//期望时间
    /**
     * Read by getServeTime for WAIT_SERVE orders.
     */
    public Date serveTime;//上门时间
    /**
     * Read by getServeTime for WAIT_COMMENT and COMMENTED orders.
     */
    public Date finshTime;//完成服务时间
    /**
     * Used by getServeStatusInfo as the message for both REFUSE and CANCEL, in place of fixed
     * text.
     */
    public String refuseReason;//拒绝理由
    public String cancelUserType;//取消人类型
    public String recordServeSummarize;//总结

    public String qrcode;//二维码
    public boolean overdue;//咨询订单是否到期
    public TeamRes teamInfo;//团队信息
    public DocRes userDoc;//医生信息
    public String patAvatar;//用户头像
    public String compatName;//联系人姓名
    public String compatGender;//性别
    public int compatAge;//age 联系人周岁
    public String compatMobile;//联系方式
    public SysCommentVo sysCommentDTO;

    public Date createTime;
    public String creatorId;
    public String creatorType;
    public Date modifyTime;
    public String modifierId;
    public String modifierType;

    @JsonIgnoreProperties
    public String getRecordServeSummarize() {
        // TextUtils.isEmpty treats both null and "" as blank, so either one shows the placeholder
        // "无"; the remark getters below follow the same rule.
        return TextUtils.isEmpty(recordServeSummarize) ? "无" : recordServeSummarize;
    }

    @JsonIgnoreProperties
    public String getRecordServeRemark() {
        return TextUtils.isEmpty(recordServeRemark) ? "无" : recordServeRemark;
    }

    @JsonIgnoreProperties
    public String getServeName() {
        return serveName;
    }

    @JsonIgnoreProperties
    public String getServeDocInfo() {
        // The fixed prefix is followed by name, department and title, separated by two spaces as
        // in getPatInfo.
        return "服务医护：" + docName + "  " + deptName + "  " + docTitle;
    }

    @JsonIgnoreProperties
    public String getApplyOrderTime() {
        // Formats createTime with DateUtil.DATE_TIME_FORMAT and appends the 申请 suffix, so the line
        // reads as the application time.
        return DateUtil.formatDate(createTime, DateUtil.DATE_TIME_FORMAT) + "申请";
    }

    @JsonIgnoreProperties
    public String getServeAddress() {
        return consigneeAddress;
    }

    @JsonIgnoreProperties
    public String getPatInfo() {
        // Builds one contact line from name, gender text from GenderAvatarUtil, age with the 岁
        // suffix, then mobile; for example, compatAge 30 becomes "30岁".
        return compatName + "  " + GenderAvatarUtil.genderToText(compatGender) + "  " + compatAge + "岁  " + compatMobile;
    }

    @JsonIgnoreProperties
    public String getRemark() {
        return TextUtils.isEmpty(remark) ? "无" : remark;
    }


    @JsonIgnoreProperties
    public String getServiceType() {//serveWay
        // Null or empty serveWay yields an empty string, while a non-empty but unrecognised code
        // falls through the switch and keeps "未知". For example, "DOOR" gives 上门服务 and "PHONE"
        // gives 未知.
        if (TextUtils.isEmpty(serveWay)) return "";
        String text = "未知";
        switch (serveWay) {
            case "DOOR":
                text = "上门服务";
                break;
            case "HOSPITAL":
                text = "到院服务";
                break;
            case "OFFLINE":
                text = "不能预约";
                break;
        }
        return text;
    }

    @JsonIgnoreProperties
    public String getServeStatus() {//serveStatus  服务状态等待审核：WAIT_AUDIT待服务：WAIT_SERVE待评价：WAIT_COMMENT已评价：COMMENTED已拒绝：REFUSE已取消：CANCEL
        // Codes outside the six listed cases leave the label empty.
        String text = "";
        switch (serveStatus) {
            case "WAIT_AUDIT":
                text = "待审核";
                break;
            case "WAIT_SERVE":
                text = "待服务";
                break;
            case "WAIT_COMMENT":
                text = "待评价";
                break;
            case "COMMENTED":
                text = "已评价";
                break;
            case "REFUSE":
                text = "已拒绝";
                break;
            case "CANCEL":
                text = "已取消";
                break;
        }
        return text;
    }

    @JsonIgnoreProperties
    public String getServeStatusInfo() {
        String text = "";
        switch (serveStatus) {
            case "WAIT_AUDIT":
                text = "请等待医护团队对您的情况进行评估\n并安排合适的服务人员、时间";
                break;
            case "WAIT_SERVE":
                text = "医生将会准时为您上门服务";
                break;
            case "WAIT_COMMENT":
                text = "您可以对医生本次服务进行评价";
                break;
            case "COMMENTED":
                text = "服务已完成，祝您健康";
                break;
            case "REFUSE":
                text = refuseReason;
                break;
            case "CANCEL":
                text = refuseReason;
                break;
        }
        return text;
    }

    @JsonIgnoreProperties
    public int getServeStatusImage() {
        // Starts from tag1, the same image as WAIT_AUDIT, so an unrecognised code still returns a
        // drawable id.
        int image = R.drawable.mdoc_team_orders_tag1;
        switch (serveStatus) {
            case "WAIT_AUDIT":
                image = R.drawable.mdoc_team_orders_tag1;
                break;
            case "WAIT_SERVE":
                image = R.drawable.mdoc_team_orders_tag2;
                break;
            case "WAIT_COMMENT":
                image = R.drawable.mdoc_team_orders_tag5;
                break;
            case "COMMENTED":
                image = R.drawable.mdoc_team_orders_tag6;
                break;
            case "REFUSE":
                image = R.drawable.mdoc_team_orders_tag4;
                break;
            case "CANCEL":
                image = R.drawable.mdoc_team_orders_tag3;
                break;
        }
        return image;
    }


    @JsonIgnoreProperties
    public String getServeTimeText() {//serveStatus  服务状态等待审核：WAIT_AUDIT待服务：WAIT_SERVE待评价：WAIT_COMMENT已评价：COMMENTED已拒绝：REFUSE已取消：CANCEL
        // Returns only the caption. getServeTime switches on the same status groups, so caption
        // and value stay paired; for example, WAIT_SERVE gives 上门时间： here and the formatted
        // serveTime there.
        String text = "";
        switch (serveStatus) {
            case "WAIT_AUDIT":
            case "REFUSE":
            case "CANCEL":
                text = "期望时间：";
                break;
            case "WAIT_SERVE":
                text = "上门时间：";
                break;
            case "WAIT_COMMENT":
            case "COMMENTED":
                text = "服务完成时间：";
                break;
        }
        return text;
    }

    @JsonIgnoreProperties
    public String getServeTime() {//serveStatus  服务状态等待审核：WAIT_AUDIT待服务：WAIT_SERVE待评价：WAIT_COMMENT已评价：COMMENTED已拒绝：REFUSE已取消：CANCEL
        String text = "";
        switch (serveStatus) {
            case "WAIT_AUDIT":
            case "REFUSE":
            case "CANCEL":
                // A missing hopeTime is shown as "无" instead of a formatted date.
                text = hopeTime != null ? DateUtil.formatDate(hopeTime, DateUtil.DATE_TIME_FORMAT) : "无";
                break;
            case "WAIT_SERVE":
                text = DateUtil.formatDate(serveTime, DateUtil.DATE_TIME_FORMAT);
                break;
            case "WAIT_COMMENT":
            case "COMMENTED":
                text = DateUtil.formatDate(finshTime, DateUtil.DATE_TIME_FORMAT);
                break;
        }
        return text;
    }

    @Override
    @JsonIgnore
    public boolean equals(Object obj) {
        // instanceof also rejects null, so equals(null) returns false without touching id.
        if (!(obj instanceof TeamServiceOrderRes)) {
            return false;
        }
        TeamServiceOrderRes temp = (TeamServiceOrderRes) obj;
        // TextUtils.equals is null-safe and treats two null ids as equal. Every other field is
        // ignored, so two copies of one order with different statuses compare equal.
        return TextUtils.equals(id, temp.id);
    }

    @Override
    @JsonIgnore
    public int hashCode() {
        // Derived from id alone so it agrees with equals; it calls id.hashCode(), so id must be
        // non-null here.
        return id.hashCode();
    }
}
