/*
 * Declares the Retrofit calls the health-check tasks use, one for each operation. Every method
 * posts to "./", which resolves to the base URL itself, with headers from the task and the request
 * object as the body. Because the path is always the same, the operations differ only by their
 * body; seven of the eight tasks also put a service name in it. Results come wrapped in
 * MBaseResultObject, and the tasks read either its obj or its list.
 */
package veltera.net.physical;

import information.net.res.SysAdSetting;

import java.util.Map;

import veltera.net.req.physical.PhysicalComboReq;
import veltera.net.req.physical.PhysicalHomeReq;
import veltera.net.req.physical.PhysicalListReq;
import veltera.net.req.physical.PhysicalMBasePayReq;
import veltera.net.req.physical.PhysicalOrderSubmitReq;
import veltera.net.req.physical.PhysicalTypeReq;
import veltera.net.res.order.OrderComboVo;
import veltera.net.res.physical.ComboDetailsBean;
import veltera.net.res.physical.ComboNumberBean;
import veltera.net.res.physical.PhysicalItemVo;
import veltera.net.res.physical.PhysicalLabelVo;
import veltera.net.res.physical.PhysicalTypeVo;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Each task gets an instance from Retrofit.create inside its request method and enqueues the
 * returned Call there, so the calls run asynchronously. getComboTypes and getLabels share
 * PhysicalTypeReq as their body, and getComboDetails and getComboNumbers share PhysicalComboReq.
 */
public interface PhysicalService {

    // 首页广告
    @POST("./")
    Call<MBaseResultObject<SysAdSetting>> getHomeAdSetting(@HeaderMap Map<String, String> headers, @Body PhysicalHomeReq body);

    // 查询中心体检套餐列表
    @POST("./")
    Call<MBaseResultObject<PhysicalItemVo>> getComboPage(@HeaderMap Map<String, String> headers, @Body PhysicalListReq body);

    // 查询中心体检类型
    @POST("./")
    Call<MBaseResultObject<PhysicalTypeVo>> getComboTypes(@HeaderMap Map<String, String> headers, @Body PhysicalTypeReq body);

    // 查询中心体检标签
    @POST("./")
    Call<MBaseResultObject<PhysicalLabelVo>> getLabels(@HeaderMap Map<String, String> headers, @Body PhysicalTypeReq body);

    // 查看中心体检套餐详情
    @POST("./")
    Call<MBaseResultObject<ComboDetailsBean>> getComboDetails(@HeaderMap Map<String, String> headers, @Body PhysicalComboReq body);

    // 获取体检号源
    @POST("./")
    Call<MBaseResultObject<ComboNumberBean>> getComboNumbers(@HeaderMap Map<String, String> headers, @Body PhysicalComboReq body);

    // 提交体检订单
    @POST("./")
    Call<MBaseResultObject<OrderComboVo>> submitOrder(@HeaderMap Map<String, String> headers, @Body PhysicalOrderSubmitReq body);

    // 订单支付
    @POST("./")
    Call<MBaseResultObject<String>> payOrder(@HeaderMap Map<String, String> headers, @Body PhysicalMBasePayReq body);


}
