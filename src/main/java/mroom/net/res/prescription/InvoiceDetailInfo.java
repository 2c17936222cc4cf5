package mroom.net.res.prescription;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 发票清单项
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvoiceDetailInfo implements Serializable {
    public String itemCateDesc;//项目分类（小计、合计为汇总行）
    public String itemDesc;//项目名称
    public String qty;//数量
    public String uom;//单位
    public String price;//单价
    public String fee;//金额
    //列表行：1表头，3合计，其余为分类小计
    public int type;
    public String title;
    //分类下标，小于0时不可点击
    public int index = -1;
}
