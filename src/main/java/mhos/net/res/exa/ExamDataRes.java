package mhos.net.res.exa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * 我的检查/检验单
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamDataRes implements Serializable {
    public String id;
    //CHECK 检查，INSPECT 检验
    public String type;
    public String commpatName;
    public String commpatPhone;
    public String commpatIdcard;
    public String inspectionTypeName;
    public String inspectionItemName;
    public String sampleType;
    public String diagnosis;
    public String symptom;
    public String remark;
    public String docName;
    public Date createTime;

    public String getExamType() {
        return "CHECK".equals(type) ? "检查" : "检验";
    }
}
