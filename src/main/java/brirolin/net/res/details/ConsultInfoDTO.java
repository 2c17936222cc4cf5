/*
 * Deserialized consultation detail: the consultation record, its replies, patient, team, doctor
 * and praise data, plus counters such as unread replies. Getters fill gaps lazily: a missing
 * attachment list becomes an empty one, and trimmed attachment URLs are cached. Other getters
 * answer read, reply-history, praise and patient-id questions from the nested objects.
 */
package brirolin.net.res.details;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.other.MoneyUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import modulebase.data.chat.FollowDocpat;
import modulebase.data.consult.ConsultInfo;
import modulebase.data.consult.ConsultPraiseRecord;
import modulebase.data.doc.team.TeamDetailsRes;
import modulebase.net.res.doc.DocRes;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.UserPat;

/**
 * Unknown JSON properties are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultInfoDTO implements Serializable {
    /**
     * 咨询信息
     */
    public ConsultInfo consultInfo;
    /**
     * 会话内容
     */
    public List<ConsultReplyRes> consultMessage;
    /**
     * 用户基本信息
     */
    public UserPat userPat;

    /**
     * 咨询时间
     */
    public Date consultTime;

    /**
     * 跟随医生
     */
    public FollowDocpat followDocpat;
    /**
     * 团队信息
     */
    public TeamDetailsRes teamInfo;
    /**
     * 等待人数
     */
    public int waitCount;

    /**
     * 图片列表
     */
    public List<AttaRes> attaList;

    /**
     * 图片地址
     */
    private ArrayList<String> imageUrls;
    /**
     * 支付等待时限
     */
    public int payWaitSeconds;

    /**
     * 未读回复数量
     */
    public int noReadReplyCount;

    /**
     * 约满超期标识 true 超期
     */
    public boolean overdue;

    public String betweenConsultTime;

    /**
     * 标准科室名称
     */
    public String stdDeptName;

    /**
     * 咨询状态描述
     */
    public String consultStatusDescription;

    /**
     * 合同结束时间
     */
    public Date contractEndTime;

    public DocRes userDocVo;

    /**
     * 点赞
     */
    public ConsultPraiseRecord praiseRecord;


    /**
     * Built once from the attachment list and cached, so attachments added after the first call do
     * not appear here.
     */
    public ArrayList<String> getImageUrls() {
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
            List<AttaRes> list = getAttaList();
            for (int i = 0; i < list.size(); i++) {
                AttaRes res = list.get(i);
                imageUrls.add(res.getUrl().trim());
            }
        }
        return imageUrls;
    }

    public List<AttaRes> getAttaList() {
        // The empty list is stored, so later callers and getImageUrls share the same instance.
        if (attaList == null) {
            attaList = new ArrayList<>();
        }
        return attaList;
    }

    public boolean isRead() {
        // The count is turned into text and parsed back with default 0. So 3 unread replies gives
        // false and 0 gives true.
        return MoneyUtil.parseInt(String.valueOf(noReadReplyCount), 0) == 0;
    }

    public boolean isReplyHistory() {
        // Requires consultInfo to be set; true once it holds a last reply time.
        return consultInfo.lastReplyTime != null;
    }

    public String getConsultId() {
        return consultInfo.id;
    }

    public String getPatId() {
        String id = "qwe";
        if (userPat != null) {
            id = userPat.id;
        }
        // Uses userPat's id whenever userPat is present, even if that id is null, and falls back
        // to consultInfo.patId only when userPat is absent.
        return userPat == null ? consultInfo.patId : id;
    }

    public boolean isPraise() {
        return praiseRecord != null;
    }
}
