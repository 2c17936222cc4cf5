/*
 * Searches doctors by name within one hospital through RegisteredApi.searchDoctors.
 * setSearchParams fills orgid and docname, and setSearchParamsNotSspb also sets issspb to "0".
 * request() stores the response page on the task and returns the list of YyghYyvo entries.
 */
package mhos.net.registered;

import java.util.List;

import com.base.net.listener.RequestListener;

import mhos.net.req.registered.DeptDocSearchReq;
import mhos.net.res.registered.YyghYyysVo;

import modulebase.net.manager.ListResponseCallback;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 搜索医生
 */
public class DeptDocSearchRequest extends BaseApiTask {
    private DeptDocSearchReq req;

    public DeptDocSearchRequest(RequestListener _listener) {
        super(_listener);
    }

    @Override
    protected void initRequest() {
        req = new DeptDocSearchReq();
        setRequest((MBaseReq) req);
    }

    /**
     * 医院id和医生名称
     *
     * @param orgid
     * @param docname
     */
    public void setSearchParams(String orgid, String docname) {
        req.orgid = orgid;
        // issspb is not touched here, so after setSearchParamsNotSspb it stays "0" for later plain
        // searches on this task.
        req.docname = docname;
    }

    /**
     * 医院id和医生名称，issspb 设为 "0"
     *
     * @param orgid
     * @param docname
     */
    public void setSearchParamsNotSspb(String orgid, String docname) {
        // Reuses the plain setter for orgid and docname, then adds the flag.
        setSearchParams(orgid, docname);
        req.issspb = "0";
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        retrofit.create(RegisteredApi.class).searchDoctors(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<YyghYyysVo>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<YyghYyysVo>> response) {
                MBaseResultObject<YyghYyysVo> body = response.body();
                List<YyghYyysVo> list = body.list;
                // The page is stored on the task before the list is returned.
                DeptDocSearchRequest.this.setPage(body.page);
                return list;
            }
        });
    }


}
