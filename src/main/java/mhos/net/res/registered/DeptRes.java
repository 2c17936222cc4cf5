/*
 * Holds a department node that Jackson fills, ignoring unknown properties. The node's child list
 * may arrive under any of three fields, and getItem picks one.
 */
package mhos.net.res.registered;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 预约挂号   科室
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeptRes implements Serializable {

    public String id;

    public String deptCode;
    public String deptName;

    /**
     * An empty deptCode is replaced by id and stored, so later calls return id even if deptCode is
     * set afterwards.
     */
    public String getDeptCode(){
        if (TextUtils.isEmpty(deptCode)) {
            deptCode = id;
        }
        return deptCode;
    }

    //区域
    public List<DeptsMinorRes> deptList;

    //一级
    public List<DeptsMinorRes> subDeptList;

    //二级
    public List<DeptsMinorRes> yyghYyksList;


    /**
     * Returns the first non-empty list, checked in this order. For example, an empty deptList and
     * a subDeptList with three entries return subDeptList. When all three are empty, a new empty
     * list is returned, so items added to it are not kept.
     */
    public List<DeptsMinorRes> getItem(){
        if (deptList != null && deptList.size() > 0) {
            return deptList;
        }
        if (subDeptList != null && subDeptList.size() > 0) {
            return subDeptList;
        }
        if (yyghYyksList != null && yyghYyksList.size() > 0) {
            return yyghYyksList;
        }
        return new ArrayList<>();
    }

}
