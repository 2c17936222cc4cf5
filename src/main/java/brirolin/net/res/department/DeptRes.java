package brirolin.net.res.department;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * 标准科室及其下级科室
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeptRes implements Serializable {
    public String id;
    public String deptName;
    public List<DeptsMinorRes> deptList;
}
