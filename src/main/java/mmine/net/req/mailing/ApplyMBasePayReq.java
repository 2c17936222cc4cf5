/*
 * Pay request extending MBasePayReq, adding only the application id.
 */
package mmine.net.req.mailing;

import modulebase.data.MBasePayReq;

public class ApplyMBasePayReq extends MBasePayReq {

    /*****************申请id***************/
    public String id;
}
