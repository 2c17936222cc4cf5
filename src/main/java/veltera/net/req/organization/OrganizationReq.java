/*
 * Institution query request; hosType is preset to HEALTH_CHECK and is sent that way unless
 * overwritten.
 */
package veltera.net.req.organization;

import modulebase.net.req.MBaseReq;

public class OrganizationReq extends MBaseReq {

    public String hosType = "HEALTH_CHECK";
    /**
     * 机构id
     */
    public String id;//机构id
    /**
     * 地区code
     */
    public String areaCode;//地区code
    public String hosLevel;


}
