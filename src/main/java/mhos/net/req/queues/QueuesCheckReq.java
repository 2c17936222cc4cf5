/*
 * Request on the MBasePageReq base that pairs a fixed service name with the required hospital id.
 */
package mhos.net.req.queues;

import modulebase.net.req.MBasePageReq;

public class QueuesCheckReq extends MBasePageReq{

    public String service = "smarthos.yygh.ApiWfCallService.selectCheckCallList";
    public String orgid;//(必填)医院编号(医院id)

}
