package mroom.net.res.registered;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 在线门诊挂号结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FastRegisteredRes implements Serializable {
    public String id;//门诊id
    public String patId;
    public String bookHosId;
    public String bookDeptId;
    public String bookDocId;
    public boolean pay;//是否已支付
}
