/*
 * Paged request to the fixed history list service, filtered by compatId.
 */
package mmine.net.req.records;

import modulebase.net.req.MBasePageReq;

public class RecordReq extends MBasePageReq{
    public String service="smarthos.medical.history.list.page";
    public String compatId;
}
