package veltera.net.res.shop;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import modulebase.net.res.MBaseResult;

/**
 * 积分明细成功返回
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShopDetailsRes extends MBaseResult {

    /**
     * payFee : 商品积分
     * id : 对应用户单笔积分金额明细ID
     * goodsName : 商品名称
     * goodsPic : 商品图片地址
     */

    public String payFee;
    public String id;
    public String goodsName;
    public String goodsPic;
}
