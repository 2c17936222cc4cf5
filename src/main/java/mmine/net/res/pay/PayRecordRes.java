/*
 * Describes one payment record and derives two display strings from its codes. Unknown JSON fields
 * are ignored on deserialization. Both derived getters carry @JsonIgnore, so Jackson does not
 * treat them as properties.
 */
package mmine.net.res.pay;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

import modulebase.data.SystemTypeBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PayRecordRes implements Serializable {

    public String platNo;
    public String patId;
    public String docId;
    public Date tradeTime;
    public String tradeType;
    public String tradeStatus;
    public String bizType;
    public String tradeAmount;
    public String docName;
    public String patName;
    public String tradeStatusName;

    public String payChannel;
    public String paySubject;
    public String thirdTradeNo;
    public String patAvatar;
    public String docAvatar;

    /**
     * PAY maps to the payment label, REFUND to the refund label, and null or any other code to "".
     * The two ifs are independent, but at most one can match.
     */
    @JsonIgnore
    public String getPayType(){
        String str="";
        if("PAY".equals(tradeType)){
            str="支付";
        }
        if("REFUND".equals(tradeType)){
            str="退款";
        }

        return str;
    }


    /**
     * The label comes wholly from SystemTypeBean.getModuleDiyStr(bizType). The initial "" is
     * always overwritten.
     */
    @JsonIgnore
    public String getIncomeProject(){
        String str="";

        str= SystemTypeBean.getModuleDiyStr(bizType);

        return str;
    }

}
