package evnelia.net.res.payment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 线上支付预结算：处方id和金额
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OnlinePaymentRes implements Serializable {
    public String ddid;
    public String amount;
}
