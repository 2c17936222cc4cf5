/*
 * Paged request with a fixed service name plus compatId, itemGroup, startDate/endDate and recordId
 * parameters.
 */
package mmine.net.req.health;

import modulebase.net.req.MBasePageReq;

public class HealthReq extends MBasePageReq{
    public String service="smarthos.health.check.newrecord";
    public String compatId;
    public String itemGroup;
    public String startDate;
    public String endDate;
    public String recordId;
}
