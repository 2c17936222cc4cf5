/*
 * Response item that groups a consultation record with its patient, doctor, attachments, follow
 * link, unread count and praise record. Its helpers derive the read state, image URLs and the
 * first common-patient record from those parts.
 */
package modulebase.data.consult;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.other.MoneyUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import modulebase.data.chat.FollowDocpat;
import modulebase.net.res.doc.DocRes;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.UserCommonPatRecord;
import modulebase.net.res.pat.UserPat;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultsRes implements Serializable {

    public String waitCount;//咨询过的医生在队列人数
    public UserPat userPat;
    public DocRes userDocVo;
    public ConsultInfo consultInfo;
    public List<AttaRes> attaList;
    private ArrayList<String> imageUrls;
    public FollowDocpat followDocpat;
    public String noReadReplyCount;//未读数量
    public List<UserCommonPatRecord> userCommonPatRecordList;//常用就诊人 第一条
    private boolean sas;
    public ConsultPraiseRecord praiseRecord;

    /**
     * The item counts as read only when the unread count parses to 0 (null or unparsable also
     * gives 0 through the fallback) and consultInfo.isRead is "true". consultInfo must be non-null
     * here and in every method that reads it.
     */
    public boolean isRead() {
        int count = MoneyUtil.parseInt(noReadReplyCount, 0);
        return 0 == count && "true".equals(consultInfo.isRead);
    }

    public void setReadAll() {//设置全部已读
        noReadReplyCount = "0";
        consultInfo.isRead = "true";
    }

    /**
     * The URLs are collected once from the attachments and then cached, so later changes to
     * attaList are not reflected. A null attaList is first replaced by an empty list.
     */
    public ArrayList<String> getImageUrls() {
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
            attaList = getAttaList();
            for (int i = 0; i < attaList.size(); i++) {
                AttaRes attaRes = attaList.get(i);
                imageUrls.add(attaRes.getUrl());
            }
        }
        return imageUrls;
    }

    public List<AttaRes> getAttaList() {
        if (attaList == null) attaList = new ArrayList<>();
        return attaList;
    }

    public String getConsultId() {
        return consultInfo.id;
    }

    public boolean isReplyHistory() {
        return consultInfo.lastReplyTime != null;
    }

    public String getFollowDocpatId() {
        return followDocpat != null ? followDocpat.id : "";
    }

    public String getCompatRecord() {
        UserCommonPatRecord patRecord = null;
        // A null or empty list leaves patRecord null, so the method returns "".
        if (userCommonPatRecordList != null && userCommonPatRecordList.size() > 0) {//常用就诊人 第一条
            patRecord = userCommonPatRecordList.get(0);
        }
        return patRecord != null ? patRecord.compatRecord : "";
    }

    public boolean isPraise() {
        return praiseRecord != null;
    }

    public void setPraise(boolean isPraise) {
        // Only creates a record; false leaves any existing record in place.
        if (isPraise) praiseRecord = new ConsultPraiseRecord();
    }
}
