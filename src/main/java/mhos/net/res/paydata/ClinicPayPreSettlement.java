/*
 * Serializable pre-settlement data for a clinic payment, read by Jackson. It holds order, amount,
 * invoice, insurance type and settlement notes, plus a nested insurance parameter object.
 */
package mhos.net.res.paydata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 费用打印类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClinicPayPreSettlement implements Serializable {

    public String orderid;
    public String amount;
    public String invoicenumber;
    public String insurancetype;
    public String insurancetypedes;
    public String settlementinstructions;
    public Insuranceparameters insuranceparameters;

}
