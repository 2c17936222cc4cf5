package evnelia.net.res.logistics;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 物流公司：名称和运费（分）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LogisticsInfoRes implements Serializable {
    public String id;
    public String logisticsName;
    public int logisticsPrice;
}
