package mhos.net.res.guide;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 智能导诊：身体部位
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PartsRes implements Serializable {
    public String id;
    public String partName;
    //部位所属性别
    public String partSex;
    public String age;
}
