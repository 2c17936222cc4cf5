package mroom.net.prescription;

import java.util.Map;

import lorrizo.net.req.express.InvoiceInfo;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import mroom.net.req.prescription.PrescriptionsDetailsReq;
import mroom.net.req.prescription.PrescriptionsReq;
import mroom.net.res.prescription.InvoiceDetailInfo;
import mroom.net.res.prescription.InvoiceUnpaidInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 处方缴费api
 */
public interface PrescriptionApi {
    @POST("./")
    Call<MBaseResultObject<InvoiceDetailInfo>> invoiceDetail(@HeaderMap Map<String, String> header, @Body PrescriptionsDetailsReq req);

    @POST("./")
    Call<MBaseResultObject<InvoiceInfo>> invoiceList(@HeaderMap Map<String, String> header, @Body PrescriptionsReq req);

    @POST("./")
    Call<MBaseResultObject<Integer>> shippingCount(@HeaderMap Map<String, String> header, @Body MBaseReq req);

    @POST("./")
    Call<MBaseResultObject<InvoiceUnpaidInfo>> unpaidInvoices(@HeaderMap Map<String, String> header, @Body PrescriptionsReq req);
}
