/*
 * Department node that Jackson reads from JSON, with two possible child lists. getItem returns the
 * standard list if it is non-empty, else the in-hospital list, else a new empty list. getDeptCode
 * falls back to id when deptCode is empty.
 */
package dranodor.net.res.department;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeptRes implements Serializable {
    public String id;
    public String deptCode;
    public String deptName;
    public List<DeptsMinorRes> deptList;//标准科室
    public List<DeptsMinorRes> yyghYyksList;//院内科室

    public String getDeptCode() {
        if (TextUtils.isEmpty(deptCode)) {
            // The fallback is written into the field, so later direct reads of deptCode also see
            // id.
            deptCode = id;
        }
        return deptCode;
    }

    public List<DeptsMinorRes> getItem() {
        if (deptList != null && deptList.size() > 0) return deptList;
        if (yyghYyksList != null && yyghYyksList.size() > 0) return yyghYyksList;
        return new ArrayList<>();
    }

}
