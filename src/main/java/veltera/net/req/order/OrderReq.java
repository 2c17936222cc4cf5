/*
 * Paged request body carrying an order id, institution id, status filter and cancellation reason.
 */
package veltera.net.req.order;

import modulebase.net.req.MBasePageReq;

public class OrderReq extends MBasePageReq {

    public String id;
    public String hosId;
    /**
     * 订单状态
     * WAIT_PAY：待支付
     * WAIT_CHECK：待体检
     * COMPLETE：已完成
     * CANCEL:已取消
     **/
    public String orderStatus;
    public String cancelReason;


}
