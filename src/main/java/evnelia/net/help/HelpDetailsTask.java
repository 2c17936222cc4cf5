/*
 * Sends a help-content request through HelpApi, either a news-list query or a lookup of one item.
 * initRequest creates the request and registers it with the base task. prepareNewsQuery or
 * setNewsId then fills it in and picks the service name. request posts it and returns the
 * response's obj field.
 */
package evnelia.net.help;

import com.base.net.listener.RequestListener;

import maccount.net.help.HelpApi;
import maccount.net.req.help.HelpDetailsReq;
import maccount.net.res.help.HelpDetailsRes;

import modulebase.net.manager.ListResponseCallback;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/***
 *  取药须知
 */
public class HelpDetailsTask extends BaseApiTask {

    private HelpDetailsReq request;

    public HelpDetailsTask(RequestListener netTaskImpl) {
        super(netTaskImpl);
    }

    @Override
    protected void initRequest() {
        request = new HelpDetailsReq();
        setRequest(request);
    }

    /***
     * 取药须知
     */
    public void prepareNewsQuery(String hosId) {
        // Both setters write into the same request, so whichever runs last decides service, and
        // any fields set by the other call stay on the request.
        request.newsTitle = "取药须知";
        request.hosId = hosId;
        request.service = "smarthos.information.news.system.list";
    }

    /***
     * 按id查资讯
     */
    public void setNewsId(String id) {
        request.id = id;
        request.service = "smarthos.information.news.info";
    }

    @Override
    protected void request(Retrofit retrofit, final String tag) {
        retrofit.create(HelpApi.class).getHelpDetails(getHeaders(), request).enqueue(new ListResponseCallback<MBaseResultObject<HelpDetailsRes>>(this, request, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<HelpDetailsRes>> response) {
                return response.body().obj;
            }

            @Override
            public int onSuccess(int tokenErrorCode) {
                // The incoming argument is ignored: success always reaches the superclass as 800,
                // and failure as 801 with the error text kept.
                return super.onSuccess(800);
            }

            @Override
            public int onFailed(int errorCode, String errorInfo) {
                return super.onFailed(801, errorInfo);
            }

        });
    }
}
