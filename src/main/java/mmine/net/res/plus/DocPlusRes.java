package mmine.net.res.plus;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import modulebase.net.res.doc.DocRes;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.IllPatRes;

/**
 * 复诊加号申请：医生、就诊人、病情和处理状态（APPLYING AGREED REFUSED）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocPlusRes implements Serializable {
    public String id;
    public String docId;
    public String docName;
    public String docAvatar;
    public String docTitle;
    public String hosName;
    public String deptName;
    public String numStatus;
    public String resultDescription;
    public String remark;
    public String description;
    public String patReadTime;
    public Date createTime;
    public String compatAge;
    public String compatGender;
    public IllPatRes commpat;
    public DocRes userDoc;
    public List<AttaRes> attaList;
    @JsonIgnore
    public ArrayList<String> urls;

    @JsonIgnore
    public IllPatRes getPat() {
        return commpat;
    }

    @JsonIgnore
    public void setDoc(DocRes doc) {
        userDoc = doc;
        if (doc == null) {
            return;
        }
        docName = doc.docName;
        docAvatar = doc.docAvatar;
        docTitle = doc.docTitle;
        hosName = doc.hosName;
        deptName = doc.deptName;
    }
}
