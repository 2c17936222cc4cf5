package mhos.net.res.paydata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 医保结算参数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Insuranceparameters implements Serializable {
}
