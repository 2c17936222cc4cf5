/*
 * Groups one doctor's schedule entries, with the doctor and department named by the fields above
 * the list. Jackson fills it, ignoring unknown properties.
 */
package mhos.net.res.registered;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * 医院排班
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GhHisSchemeVo implements Serializable {

    //医生
    public String ysid;
    public String ysmc;
    public String deptid;
    public String deptname;

    //排班数据
    public List<WsScheme> schemeList;

}
