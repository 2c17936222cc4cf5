package evnelia.net.req.payment;

import modulebase.data.MBasePayReq;

/**
 * desc   : 处方物流支持
 */
public class ApplyMBasePayReq extends MBasePayReq {
    public String isfrying;// ：0 不代煎、1 代煎

    public String orgid;//机构id
    public String patid;//(患者id)
    public String patvisitid;//(就医人id)
    public String orderId;//订单id
    public String orderNo;//订单编码
    public String ddid;//处方id
    /**
     * Boxed Integer, so an unset locker stays null rather than 0.
     */
    public Integer postNum;//储物柜
}
