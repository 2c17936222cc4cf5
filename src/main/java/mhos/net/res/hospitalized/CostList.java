package mhos.net.res.hospitalized;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 每日清单中的一项费用；isGroup 的一行是费用类别的汇总
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CostList implements Serializable {
    public String costName;
    public String costSubtotal;
    public String costUnit;
    public String costUnitPrice;
    public String costQuantity;

    public boolean isGroup;
    public String chargeName;
    public String amount;
}
