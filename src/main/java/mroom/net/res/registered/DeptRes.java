package mroom.net.res.registered;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一级科室
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeptRes implements Serializable {
    public String deptCode;
    public String deptName;
    public List<DeptsMinorRes> deptList;//二级科室

    public List<DeptsMinorRes> getItem() {
        if (deptList == null) {
            deptList = new ArrayList<>();
        }
        return deptList;
    }
}
