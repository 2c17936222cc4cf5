package evnelia.net.res.payment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import modulebase.net.res.MBaseResult;

/**
 * desc   :网络续方支付结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContinuedPayRes extends MBaseResult {

}
