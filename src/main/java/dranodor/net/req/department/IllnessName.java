package dranodor.net.req.department;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 科室下可咨询的病种
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IllnessName implements Serializable {
    public String id;
    public String stdDeptId;
    public String illnessName;
}
