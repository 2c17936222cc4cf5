/*
 * Jackson-mapped illness entry linked to a standard department through stdDeptId and stdDeptName,
 * with creator and modifier audit fields; undeclared properties are ignored.
 */
package evnelia.net.res.continuation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

import modulebase.net.res.MBaseResult;

/**
 * desc   :   慢病疾病实体类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContinuationDiseaseRes extends MBaseResult {

    public String stdDeptId;
    public String illnessName; //疾病名字
    public String id;
    public Date createTime;
    public String modifierType;
    public String modifierId;
    public Date modifyTime;
    public String creatorId;
    public String creatorType;
    public String stdDeptName; //标准科室名称

}
