/*
 * Query for a patient's historical prescriptions; patId, compatId and bookHosId stay null until
 * the caller fills them.
 */
package evnelia.net.req.prescriptions;

import modulebase.net.req.MBaseReq;

/**
 * desc   :查询历史处方的参数
 */

public class HistoricalPrescriptionsReq extends MBaseReq {

    public String service = "smarthos.recipe.order.pat.history.list";

    public String patId;//就诊记录id
    public String compatId;//就诊记录id
    public String bookHosId;//医院id
}
