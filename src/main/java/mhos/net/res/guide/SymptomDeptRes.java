/*
 * Serializable record of symptom, department and hospital ids, with a list of DeptsMinorRes
 * entries.
 */
package mhos.net.res.guide;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

import mhos.net.res.registered.DeptsMinorRes;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SymptomDeptRes implements Serializable {
    private static final long serialVersionUID = 1L;
    //科室id
    public String hisDeptid;
    //症状ID
    public String symId;
    //中间表id
    public String id;
    //症状科室详细id
    public String symDetailId;
    //医院名称
    public String hosName;
    //医院编号
    public String orgid;
    //标准科室id
    public String stdDeptId;
    //科室名称
    public String deptName;

    //返回科室数组
    public List<DeptsMinorRes> bookDepts;

    /**
     * A null stdDeptId is replaced with an empty string and stored, so the result is false; it is
     * true only when the id contains a dot, e.g. "3.1" is true and "31" is false.
     */
    public boolean isNormDept() {
        if (stdDeptId == null) {
            stdDeptId = "";
        }
        return stdDeptId.contains(".");
    }
}
