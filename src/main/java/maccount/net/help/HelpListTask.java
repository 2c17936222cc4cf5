/*
 * Loads the help list: initRequest creates and registers a HelpReq, and request posts it via
 * HelpApi.listHelp. The callback returns the body's list without setting page data.
 */
package maccount.net.help;

import com.base.net.listener.RequestListener;

import maccount.net.req.help.HelpReq;
import maccount.net.res.help.HelpRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @说明：功能：帮助中心
 */
public class HelpListTask extends BaseApiTask {
    private HelpReq request;

    public HelpListTask(RequestListener callback) {
        super(callback);
    }

    @Override
    protected void initRequest() {
        request = new HelpReq();
        setRequest(request);
    }

    /**
     * Overwrites the request's service name, so it only takes effect if called after initRequest
     * and before the request is sent. No setter here switches it back.
     */
    public void selectCommunityGuide() {
        request.service = "smarthos.information.news.commguide.list";
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        HelpApi api = retrofit.create(HelpApi.class);
        Call<MBaseResultObject<HelpRes>> cal = api.listHelp(getHeaders(), request);
        cal.enqueue(new ListResponseCallback<MBaseResultObject<HelpRes>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<HelpRes>> response) {
                MBaseResultObject<HelpRes> body = response.body();
                return body.list;
            }
        });
    }
}
