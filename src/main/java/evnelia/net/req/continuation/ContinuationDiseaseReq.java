/*
 * Request whose service field names the system illness list call.
 */
package evnelia.net.req.continuation;

import modulebase.net.req.MBaseReq;

public class ContinuationDiseaseReq extends MBaseReq {

    public String service = "smarthos.system.illness.list";
}
