/*
 * Sub-department entry that Jackson reads from JSON; getDeptName falls back to the in-hospital
 * name ksmc when deptName is empty.
 */
package dranodor.net.res.department;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeptsMinorRes implements Serializable {
    public String id;
    public String deptName;
    public Boolean hasScheme;//是否有号源
    public String HosId;
    public String orgid;
    public String ksid;
    public String ksmc;
    public String ksms;
    public boolean subDepartment; //是否拥有二级科室

    public String stdDeptId;

    //科室名为空时取院内科室名称
    public String getDeptName() {
        if (TextUtils.isEmpty(deptName)) {
            // ksmc is stored into deptName, so the fallback persists; if ksmc is also empty, the
            // result is ksmc's value.
            deptName = ksmc;
        }
        return deptName;
    }
}
