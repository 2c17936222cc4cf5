/*
 * Jackson-mapped doctor profile for inspection reports, holding plain profile strings and the
 * doctor's service list; unknown JSON fields are skipped. The private lookup searches that list by
 * module id, and the public getter uses it to pick out the picture-consultation service.
 */
package mhos.net.res.medical;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.doc.UserDocServe;

/**
 * 检查报告用的 医生信息的 实体类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MedicalDoc implements Serializable{
    public String id;
    public String docName;
    public String docTitle;
    public String docSkill;
    public String docGender;
    public String docAvatar;
    public String consultCanReplyNumber;
    public String averageReplyTime;
    public String docResume;//医生简个人介绍 docResume
    public String commentNum;
    public String docScoure;

    public String deptName;
    public String hosName;
    public String bookDocId;
    public List<UserDocServe> userDocServes;

    @JsonIgnore
    private UserDocServe getServe(String moduleId){
        // A null list is replaced with an empty one, so the search returns null instead of
        // failing, and the field stays non-null afterwards.
        if(userDocServes==null)userDocServes=new ArrayList<>();
        UserDocServe userDocServe=null;
        for (UserDocServe docServe:userDocServes) {
            // The first entry with a matching moduleId wins, and later duplicates are never
            // returned; no match leaves the result null.
            if(docServe.moduleId.equals(moduleId)){
                userDocServe=docServe;
                break;
            }
        }
        return userDocServe;
    }

    /**
     * 图文咨询服务
     */
    @JsonIgnore
    public UserDocServe getConImageServer(){
        return getServe("CONSULT_PIC");
    }
}
