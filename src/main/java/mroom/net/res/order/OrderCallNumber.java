package mroom.net.res.order;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 订单叫号
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderCallNumber implements Serializable {
    public String id;//订单id
    public String callingNo;//当前叫号
}
