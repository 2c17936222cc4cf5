/*
 * Request with a fixed service name and a required hospital id, built on MBasePageReq.
 */
package mhos.net.req.queues;

import modulebase.net.req.MBasePageReq;

public class QueuesBloodReq extends MBasePageReq {
    public String service = "smarthos.yygh.ApiWfCallService.selectDrawBloodCallList";
    public String orgid;//(必填)医院编号(医院id)

}
