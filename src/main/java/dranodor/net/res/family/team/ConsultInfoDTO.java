/*
 * Wraps one consultation order together with its doctor, patient, praise and follow-up records and
 * its display counters, and derives view values from them. getImageUrls builds a URL list once
 * from attaList by way of getAttaList. The other getters read consultInfo, userPat, praiseRecord
 * and noReadReplyCount directly.
 */
package dranodor.net.res.family.team;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.other.MoneyUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import modulebase.data.chat.FollowDocpat;
import modulebase.data.consult.ConsultInfo;
import modulebase.data.consult.ConsultPraiseRecord;
import modulebase.net.res.doc.DocRes;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.UserPat;

/**
 * 订单内容实体
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultInfoDTO implements Serializable {
    public DocRes userDocVo;//跟随医生信息
    public UserPat userPat;//跟随患者信息
    public ConsultInfo consultInfo;//订单信息
    public ConsultPraiseRecord praiseRecord;//好评信息
    public FollowDocpat followDocpat;//跟随医患信息

    public String stdDeptName;//服务专线名字
    public String consultStatusDescription;//服务状态描述
    public int waitCount;//等待人数
    public int payWaitSeconds;//倒计时时间
    public int noReadReplyCount;//未读消息数

    public String betweenConsultTime;//咨询总时长
    public boolean overdue;//是否过期

    public List<AttaRes> attaList;

    /**
     * Filled on the first getImageUrls call and kept afterwards, so later changes to attaList do
     * not show up in it.
     */
    private ArrayList<String> imageUrls;//图片url

    public ArrayList<String> getImageUrls() {
        if(imageUrls==null){
            imageUrls = new ArrayList<>();
            // Called for its side effect: a null attaList is replaced with an empty list so the
            // loop can run, which then yields an empty URL list.
            getAttaList();
            for (int i = 0; i <attaList.size() ; i++) {
                AttaRes res=  attaList.get(i);
                imageUrls.add(res.getUrl().trim());
            }
        }
        return imageUrls;
    }

    public List<AttaRes> getAttaList() {
        if(attaList==null){
            attaList=new ArrayList<>();
        }
        return attaList;
    }

    /**
     * 是否没有未读消息
     */
    public boolean isRead() {
        // Round-trips the int through a string with default 0, so the result is true only when
        // noReadReplyCount is 0.
        return MoneyUtil.parseInt(String.valueOf(noReadReplyCount), 0) == 0;
    }

    /**
     * 是否有回复历史
     */
    public boolean isReplyHistory() {
        // Like getConsultId, this expects consultInfo to be non-null.
        return consultInfo.lastReplyTime != null;
    }

    public String getConsultId() {
        return consultInfo.id;
    }

    public String getPatId() {
        String id = "qwe";
        // Exactly one of these two checks applies, so the initial value is never returned:
        // userPat.id when userPat exists, otherwise consultInfo.patId.
        if (userPat != null) id = userPat.id;
        if (userPat == null) id = consultInfo.patId;
        return id;
    }

    public boolean isPraise() {
        return praiseRecord != null;
    }
}
