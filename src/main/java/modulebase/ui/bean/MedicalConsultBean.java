package modulebase.ui.bean;

import java.io.Serializable;

/**
 * 体检异常咨询：选中的医生与体检描述
 */
public class MedicalConsultBean implements Serializable {
    public String docId;
    public String docName;
    public String docAvatar;
    public String docGender;
    public String docDeptName;
    public String docHosName;
    public String docTitle;
    public String docSc;
    public String docPrice;
    public int replyNumber;
    public String medicalTime;
    public String medicalDetails;

    public String getMedicalDetails() {
        return medicalDetails;
    }
}
