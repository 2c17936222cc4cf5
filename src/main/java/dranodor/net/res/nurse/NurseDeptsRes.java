package dranodor.net.res.nurse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 护理科室
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NurseDeptsRes implements Serializable {
    public String id;
    public String deptCode;
    public String deptName;
    public String deptIcon;
}
