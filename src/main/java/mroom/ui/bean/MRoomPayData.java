/*
 * Payment result decoded by Jackson, with unknown JSON keys skipped instead of failing the parse.
 */
package mroom.ui.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import modulebase.net.res.MBaseResult;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MRoomPayData extends MBaseResult {

    public int time;
    public String amount;//订单总金额
    public String orderid;//订单id
    /**
     * Defaults to true and keeps that value when the JSON has no such key.
     */
    public boolean isOrderDay = true;
    public String patientid;
    public String patid;
    public String patvisitid;
    public String jzkh;
    public String idcard;
    public String patName;
    public String hosId;
    public String numberId;
    public String treatfee;
    public String regfee;
    public String bookFee;
    public String isWlmz;
}
