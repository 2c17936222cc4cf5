package mroom.net.res.prescription;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 待缴费明细
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UnpaidDetailInfo implements Serializable {
    public String itemType;//项目类别
    public String itemName;//项目名称
    public String itemNumber;//数量
    public String itemUnit;//单位
    public String itemUnitPrice;//单价
    public String itemAmount;//金额
}
