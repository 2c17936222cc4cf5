package evnelia.net.help;

import com.net.task.listener.NetTaskListener;

import evnelia.net.req.help.HelpDetailsReq;
import evnelia.net.res.help.HelpDetailsRes;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseTask;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/***
 *  取药须知
 */
public class HelpDetailsTask extends MBaseTask {

    /**
     * Assigned only in onCreateReq, so prepareNewsQuery must not run before it.
     */
    private HelpDetailsReq request;

    public HelpDetailsTask(NetTaskListener netTaskImpl) {
        super(netTaskImpl);
    }

    @Override
    protected void onCreateReq() {
        request = new HelpDetailsReq();
        setReq(request);
    }

    /***
     * 取药须知
     */
    public void prepareNewsQuery(String hosId) {
        // Title and service name are fixed here. hosId is sent as given, and null is not checked.
        request.newsTitle = "取药须知";
        request.hosId = hosId;
        request.service = "smarthos.information.news.system.list";
    }

    @Override
    protected void onRequest(Retrofit retrofit, final String tag) {
        retrofit.create(HelpApi.class).fetchHelpDetails(getHeaderMap(), request).enqueue(new MBaseCallback<MBaseResultObject<HelpDetailsRes>>(this, request, tag) {
            // The result is read as a single obj, not a list.
            @Override
            public Object getObject(Response<MBaseResultObject<HelpDetailsRes>> response) {
                return response.body().obj;
            }

            // Both overrides ignore the incoming code and report fixed 800 and 801, whatever the
            // server sent.
            @Override
            public int getTokenErrorCode(int tokenErrorCode) {
                return super.getTokenErrorCode(800);
            }

            @Override
            public int getErrorCode(int errorCode, String errorInfo) {
                return super.getErrorCode(801, errorInfo);
            }

        });
    }
}
