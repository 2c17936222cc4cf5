/*
 * Loads the detailed department list of the configured hospital through
 * RegisteredApi.queryMinorDepts. setDeptCode takes the hospital id from AppConfig.orgCode rather
 * than from the caller, and getHosId reads it back from the body. request() returns the
 * DeptsMinorRes list.
 */
package mhos.net.registered;

import com.base.net.listener.RequestListener;

import mhos.net.req.registered.HospitalDeptsMinorReq;
import mhos.net.res.registered.DeptsMinorRes;

import modulebase.net.manager.ListResponseCallback;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.res.MBaseResultObject;
import modulebase.utile.other.AppConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 查询医院科室详细列表
 */
public class HospitalDeptsMinorRequest extends BaseApiTask {
    private HospitalDeptsMinorReq req;

    public HospitalDeptsMinorRequest(RequestListener _listener) {
        super(_listener);
    }

    @Override
    protected void initRequest() {
        req = new HospitalDeptsMinorReq();
        setRequest(req);
    }

    /**
     * 设置医院科室信息
     *
     * @param deptcode
     */
    public void setDeptCode(String deptcode) {
        // orgCode is read when setDeptCode runs. A later change to AppConfig.orgCode is not seen
        // until setDeptCode is called again.
        req.hosId = AppConfig.orgCode;
        req.deptcode = deptcode;
    }

    public String getHosId() {
        // Returns whatever setDeptCode stored. Before that, it returns the body's initial hosId.
        return req.hosId;
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        retrofit.create(RegisteredApi.class).queryMinorDepts(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<DeptsMinorRes>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DeptsMinorRes>> response) {
                return response.body().list;
            }

        });
    }

}
