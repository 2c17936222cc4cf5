/*
 * Consultation record deserialized by Jackson, with unknown fields ignored. It keeps the raw
 * server codes and strings in public fields, and its getters turn them into display text: status
 * and type labels, a masked patient name, a formatted fee and a dated reply time. Several getters
 * write a default back into the field they read, and reduceTime and upDateReplynum count fields
 * down, so reading and counting change the object itself.
 */
package modulebase.data.consult;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.other.SpannableUtil;
import com.library.baseui.utile.time.DateDiffUtil;
import com.library.baseui.utile.time.DateUtil;

import java.io.Serializable;
import java.util.Date;

import modulebase.utile.other.GenderAvatarUtil;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultInfo implements Serializable {

    public boolean isTransfer;
    public boolean isChoice;

    public String id;
    public String consultInfoNo;  //咨询编号
    public String betweenConsultTime; //   咨询间隔天数
    public String channel; //   渠道
    public String creatorType; //   创建人类型
    public String creatorId; //   创建人id
    public String patId; //  患者id
    public Integer patReplyRemainNumber;//患者剩余回复次数
    public boolean hasAtta; //  是否有附件
    public String hopeHelp; // 希望协助方式
    public String hopeTime; // 希望回复时间
    public Date lastReplyTime; // 最后回复时间
    public String lastReplierId; // 最后回复人
    public boolean overdue; // 患者回复是否超时
    /**
     * reduceTime lowers this by one per call and never below zero; getOverTime returns it as is.
     */
    public int payWaitSeconds;  // 支付后等待时间,剩余秒数
    public String refuseReason; //  拒绝或者撤消原因
    public String consultStatus;  //  咨询状态
    public String consultType;  //  咨询类型
    public Date createTime;  //  创建时间
    public String readCount; //  '已阅读数量',
    public String replyCount; //  '回复数量',
    public String deptId;
    public String deptName;
    public Date consultTime;//预约医生回复时间
    public String payStatus;//付款状态
    public String consultContent;//详细内容
    public String payFee;//付款金额
    public String illnessName;
    public String isRead;
    public String praiseCount;//赞的数量

    public Date payTime;
    public Date completeTime;
    public Date handleTime;
    public String handlerId;

    public String consulterAge;
    public String consulterGender;
    public String consulterIdcard;
    public String consulterMobile;
    public String consulterName;
    public String sickTime;

    /**
     * A null or empty count is replaced by "0" in the field itself, so later reads also see "0".
     */
    public String getPraiseCount() {
        if (TextUtils.isEmpty(praiseCount)) praiseCount = "0";
        return praiseCount;
    }

    public String getReadCount() {//已阅读数量
        if (TextUtils.isEmpty(readCount)) readCount = "0";
        return readCount;
    }

    /**
     * Joins the date text, an optional day tag and the time text for consultTime. The day
     * difference from now picks the tag: 0 adds (今天), 1 adds (明天), 2 adds (后天), and any other
     * value adds none. For example, a difference of 1 gives date + "(明天)" + time.
     */
    @JsonIgnore
    public String getPlanTime() {//"希望回复时间
        String date = DateUtil.formatDate(consultTime, DateUtil.DATE_FORMAT);
        String time = DateUtil.formatDate(consultTime, DateUtil.TIME_FORMAT);
        int y = DateDiffUtil.getDayDiff(new Date(), consultTime);
        if (y == 2) {
            date += "(后天)";
        } else if (y == 1) {
            date += "(明天)";
        } else if (y == 0) {
            date += "(今天)";
        }
        return date + time;
    }

    /**
     * consultStatus must not be null, because a switch on a null String throws
     * NullPointerException. Codes that are not listed, such as "5", give an empty string.
     */
    public String getConsultStatus() {
        String str = "";
        switch (consultStatus) {
            case "-3":
            case "-1":
                str = "已取消";
                break;
            case "6":
                str = "已评价";
                break;
            case "0":
                str = "待支付";
                break;
            case "1":
                str = "待受理";
                break;
            case "2":
                str = "待处理";
                break;
            case "3":
                str = "进行中";
                break;
            case "4":
                str = "待评价";
                break;
        }
        return str;
    }

    /**
     * The same null rule applies as in getConsultStatus, but here an unknown type gives an empty
     * string.
     */
    public String getConsultType() {
        String str = "";
        switch (consultType) {
            case "PLATFORMPIC"://极速咨询
                str = "极速咨询";
                break;
            case "ONE2ONEPIC"://图文咨询
                str = "图文咨询";
                break;
            case "VIDEO"://视频咨询
                str = "视频咨询";
                break;
            case "CONTINUATION_CONSULT"://在线续方
                str = "在线续方";
                break;
            case "TEAMPIC"://团队图文
                str = "团队咨询";
                break;
        }
        return str;
    }

    public boolean isDocConsult() {
        return "ONE2ONEPIC".equals(consultType);
    }

    public String getIllnessName() {
        if (illnessName == null) illnessName = "";
        return illnessName;
    }

    public String getGender() {
        return GenderAvatarUtil.genderToText(consulterGender);
    }

    /**
     * Returns "0" for null without storing it, and returns an empty string unchanged, unlike
     * getReadCount.
     */
    public String getReplyCount() {
        if (replyCount == null) return "0";
        return replyCount;
    }

    /**
     * With isPat true, the masked name overwrites consulterName, so every later call returns the
     * mask, even with false.
     */
    public String getConsulterName(boolean isPat) {
        if (isPat) {
            consulterName = getPatNameHint();
        }
        return consulterName;
    }

    /**
     * 获取姓名的* 号
     */
    private String getPatNameHint() {
        // Keeps the first character and replaces the rest with stars, e.g. "ABC" gives "A**". A
        // null name is stored as "" and gives "".
        StringBuffer sb = new StringBuffer();
        if (consulterName == null) consulterName = "";
        for (int i = 0; i < consulterName.length(); i++) {
            if (i == 0) sb.append(consulterName.charAt(0));
            else sb.append("*");
        }
        return sb.toString();
    }

    public int getOverTime() {
        return payWaitSeconds;
    }

    public void reduceTime() {
        if (payWaitSeconds <= 0) return;
        payWaitSeconds--;
    }

    @JsonIgnore
    public int getReplynum() {
        if (patReplyRemainNumber == null)
            patReplyRemainNumber = 0;
        return patReplyRemainNumber;
    }

    /**
     * null, 0 and -1 are left unchanged, so -1 is never counted down. Other values drop by one,
     * e.g. 3 becomes 2.
     */
    @JsonIgnore
    public void upDateReplynum() {
        if (patReplyRemainNumber == null || patReplyRemainNumber == -1 || patReplyRemainNumber == 0)
            return;
        patReplyRemainNumber--;
    }

    /**
     * payFee is parsed as a double with 0.0 as the fallback and divided by 100 before formatting;
     * e.g. "1250" is formatted from 12.5.
     */
    public String getPayFee() {
        return "付款" + SpannableUtil.format(MoneyUtil.parseDouble(payFee, 0.0) / 100);
    }

    @JsonIgnore
    public int getVoidInTime() {
        // betweenConsultTime is parsed as an int, with 20 as the fallback argument.
        return MoneyUtil.parseInt(betweenConsultTime, 20);
    }

    public String get48HowTime() {
        return "48 小时";
    }
}
