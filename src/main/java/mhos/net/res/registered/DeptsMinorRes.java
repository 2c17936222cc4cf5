/*
 * Holds a department entry that Jackson fills, ignoring unknown properties. getDeptname merges the
 * two spellings of the name field.
 */
package mhos.net.res.registered;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 预约挂号   科室
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeptsMinorRes implements Serializable {
    public String id;
    public String deptContent;

    public String deptid;

    public String hisDeptid;
    public String bzksid;
    public String ksms;

    public String deptName;// 名字

    /**
     * Differs from deptName only by case, so Jackson binds them as separate properties.
     */
    public String deptname;

    public String orgid;

    public String HosId;
    public String hosName;

    /**
     * An empty deptname takes deptName's value and keeps it, so deptName is read only until
     * deptname is non-empty.
     */
    public String getDeptname(){
        if (TextUtils.isEmpty(deptname)) {
            deptname = deptName;
        }
        return deptname;
    }

    public String stdDeptId;

    public boolean hasDoc;
    public String schemeState;
    public Boolean hasScheme;
    public String todaySchemeState;

}
