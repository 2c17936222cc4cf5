/*
 * Request to the fixed modify service. It sends compatId with new past, allergy and family history
 * text and the presentingComplaint.
 */
package mmine.net.req.records;

import modulebase.net.req.MBaseReq;

public class RecordHistoryUpdateReq extends MBaseReq{
    public String service="smarthos.medical.info.modify";
    public String compatId;
    public String pastHistory;
    public String allergyHistory;
    public String familyHistory;
    public String presentingComplaint;
}
