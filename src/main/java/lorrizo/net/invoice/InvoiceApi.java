/*
 * Declares the invoice calls: submitInvoice for issue or cancel requests, and previewInvoice. Each
 * posts headers and a request body to the base URL.
 */
package lorrizo.net.invoice;

import java.util.Map;

import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;

import lorrizo.net.req.invoice.InvoicePreviewReq;
import lorrizo.net.req.invoice.InvoiceReq;
import lorrizo.net.res.invoice.PreviewInvoiceRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface InvoiceApi {
    /**
     * The submit result is wrapped in MBaseResultObject, while the preview returns
     * PreviewInvoiceRes directly.
     */
    @POST("./")
    Call<MBaseResultObject<MBaseResult>> submitInvoice(@HeaderMap Map<String, String> headerMap, @Body InvoiceReq req);
    @POST("./")
    Call<PreviewInvoiceRes> previewInvoice(@HeaderMap Map<String, String> headerMap, @Body InvoicePreviewReq req);
}
