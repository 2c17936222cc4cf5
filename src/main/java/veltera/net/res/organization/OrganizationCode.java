package veltera.net.res.organization;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 机构区域类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrganizationCode implements Serializable {

    /**
     * id : 主键ID
     * superId : 上级ID
     * areaLevel : 地区层级
     * areaName : 地区名称
     */

    public String id;
    public String superId;
    /**
     * areaLevel is a primitive int, so a missing level reads as 0.
     */
    public int areaLevel;
    public String areaName;
}
