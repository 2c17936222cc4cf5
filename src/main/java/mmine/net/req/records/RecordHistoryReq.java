/*
 * Request to the fixed medical info detail service, keyed only by compatId.
 */
package mmine.net.req.records;

import modulebase.net.req.MBaseReq;

public class RecordHistoryReq extends MBaseReq{
    public String service="smarthos.medical.info.detail";
    public String compatId;
}
