package mhos.net.res.hospitalized;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * 每日清单的费用类别
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MaincostList implements Serializable {
    public String chargeName;
    public String amount;
    public List<CostList> costList;
}
