/*
 * Request body for the service area list; it carries only its service key.
 */
package dranodor.net.req.family;

import modulebase.net.req.MBaseReq;

/**
 * description: 互联网服务区域定义
 */
public class MecAddressReq extends MBaseReq {

    public String service = "smarthos.system.area.list.serve";

}
