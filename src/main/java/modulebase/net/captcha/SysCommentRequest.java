/*
 * Fetches one server-side text entry, such as an agreement or a phone number, chosen by a key.
 * After initRequest builds the request, one of the setKey methods picks the entry before the task
 * is started. The callback returns the string in obj with tag 6200 on success or 6301 on failure.
 * getKey lets a listener tell which entry a result belongs to.
 */
package modulebase.net.captcha;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.req.code.SysCommentReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 *获取备注相关
 */
public class SysCommentRequest extends BaseApiTask {
    private SysCommentReq request;

    public SysCommentRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new SysCommentReq();
        setRequest(request);
    }

    /**
     * Each setter writes into the object built by initRequest, so it must run after that and
     * before the request is sent.
     */
    public void setKeyConsultAgreement() {
        request.key = "CONSULT_SERVICE_AGREEMENT";
    }

    public void setKeyHosTelNum() {
        request.key = "HOS_TEL_NUM";
    }

    public void setKeySysCardType() {
        request.key = "SYS_CARD_TYPE";
    }

    public void setKeyTakeMedicine() {
        request.key = "TAKE_MEDICINE";
    }

    public void setKeyExternalConpreStatus() {
        request.key = "EXTERNAL_HOS_CONPRE_STATUS";
    }

    public void setKeyServeAgreement() {
        request.key = "SERVE_AGREEMENT";
    }

    public void setKeyIndexDeptInoculate() {
        request.key = "INDEX_DEPT_INOCULATE";
    }

    public void setKeyIndexDeptConsult() {
        request.key = "INDEX_DEPT_CONSULT";
    }

    public void setKeyOnlineOutpatientSupplement() {
        request.key = "ONLINE_OUTPATIENT_SUPPLEMENT";
    }


    /**
     * Reads the key from the current request, so a listener sharing one task across entries can
     * tell the results apart.
     */
    public String getKey() {
        return request.key;
    }

    @Override
    protected void request(Retrofit rest, String tag) {
        Call<MBaseResultObject<String>> call = rest.create(ApiService.class).getSysComment(getHeaders(), request);

        call.enqueue(new ListResponseCallback<MBaseResultObject<String>>(this, request, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> response) {
                MBaseResultObject<String> result = response.body();
                return result.obj;
            }

            @Override
            public int onSuccess(int code) {
                // The incoming code is replaced with fixed tags, so listeners cannot tell keys
                // apart by tag and rely on getKey instead.
                return super.onSuccess(6200);
            }

            @Override
            public int onFailed(int code, String msg) {
                return super.onFailed(6301, msg);
            }
        });
    }
}
