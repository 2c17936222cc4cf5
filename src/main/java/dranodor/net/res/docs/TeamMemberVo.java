/*
 * Team member record read from JSON. It combines membership data (team, level, display order,
 * creator and modifier) with the member doctor's profile and picture-consultation settings. The
 * two nullable getters default and store false or 0.0 the same way SysDoc does. getSysDoc copies
 * part of the profile into a new SysDoc, so a member can be passed where a doctor profile is
 * expected.
 */
package dranodor.net.res.docs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TeamMemberVo implements Serializable {
    public String teamId;
    public String docId;
    public String memLevel;
    public String creatorType;
    public String creatorId;
    public String modifierType;
    public String modifierId;
    public Date createTime;
    public Date modifyTime;
    public Boolean enabled;
    public Integer showIndex;//展示顺序
    public String docName;
    public String hosName;//医院名
    public String deptName;
    public String docTitle;
    public Integer docTitleCount;//职称等级值
    public String docGender;
    public String docAvatar;
    public double docScoure;
    public String docResume;
    public String docSkill;
    public Boolean docPicReplyRemainStatus;//开启后续回复
    public Boolean docPicConsultStatus;//图文问诊是否开启
    public Double docPicConsultPrice;//图文价格
    public Integer consultCanReplyNumber;//可回复问题数
    public Integer consultAvgReplyTime;//平均回复问题时间(分)
    public String consultAvgReplyTimeDescription;
    public int commentCount;


    public Boolean getDocPicConsultStatus() {
        // Writes false back into the field, so later direct reads also see a non-null value.
        if (docPicConsultStatus == null) {
            docPicConsultStatus = false;
        }
        return docPicConsultStatus;
    }

    public Double getDocPicConsultPrice() {
        if (docPicConsultPrice == null) {
            docPicConsultPrice = 0.0;
        }
        return docPicConsultPrice;
    }

    /**
     * 下面是类型转化有关系
     */
    public SysDoc getSysDoc() {
        // Only id, name, department, title, avatar, hospital and score are copied, with hosName
        // going to docHosName and deptName going to docDeptName. Consultation flags, prices and
        // counts are left at the SysDoc defaults (null or zero).
        SysDoc sysDoc = new SysDoc();
        sysDoc.docId = this.docId;
        sysDoc.docName = docName;
        sysDoc.docDeptName = deptName;
        sysDoc.docTitle = docTitle;
        sysDoc.docAvatar = docAvatar;
        sysDoc.docHosName = hosName;
        sysDoc.docScoure = docScoure;
        return sysDoc;
    }
}
