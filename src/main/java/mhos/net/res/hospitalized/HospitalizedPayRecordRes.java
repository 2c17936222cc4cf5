package mhos.net.res.hospitalized;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * 预交金充值记录
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HospitalizedPayRecordRes implements Serializable {
    public List<PayDetaile> paymentrecord;
}
