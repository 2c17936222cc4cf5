/*
 * Request with a fixed service name and a hospital id, built on MBaseReq.
 */
package mhos.net.req.queues;

import modulebase.net.req.MBaseReq;

public class QueuesDeptsReq extends MBaseReq{
    public String service = "smarthos.yygh.ApiDepartmentService.list";
    public String orgid;
}
