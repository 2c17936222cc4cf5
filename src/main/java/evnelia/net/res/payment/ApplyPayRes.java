package evnelia.net.res.payment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import modulebase.net.res.MBaseResult;

/**
 * 处方支付结果：支付串在obj，部分医院在keyword
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplyPayRes extends MBaseResult {
    public String obj;
    public String keyword;
}
