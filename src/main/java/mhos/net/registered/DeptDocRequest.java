/*
 * Queries the doctors of one department through RegisteredApi.queryDoctors. The three setters all
 * fill orgid and deptid but differ in what else they touch: setOrgDept clears the date, setDocDate
 * sets a dash-free date and setOrgDeptSspb sets isSspb to "0". request() returns the response list
 * and leaves the callback's codes unchanged.
 */
package mhos.net.registered;

import com.base.net.listener.RequestListener;

import mhos.net.req.registered.DeptDocReq;
import mhos.net.res.registered.YyghYyysVo;

import modulebase.net.manager.ListResponseCallback;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 查询科室医生
 */
public class DeptDocRequest extends BaseApiTask {
    private DeptDocReq req;

    public DeptDocRequest(RequestListener _listener) {
        super(_listener);
    }

    @Override
    protected void initRequest() {
        req = new DeptDocReq();
        setRequest(req);
    }

    /**
     * 医院id和科室id
     *
     * @param orgid
     * @param deptid
     */
    public void setOrgDept(String orgid, String deptid) {
        req.orgid = orgid;
        req.deptid = deptid;
        // Clearing date means a date left by an earlier setDocDate call is not sent.
        req.date = null;
    }

    /**
     * 医院id、科室id和日期(去掉"-")
     *
     * @param orgid
     * @param deptid
     */
    public void setDocDate(String orgid, String deptid, String s) {
        // Removes every "-", so "12-34-56" becomes "123456". A null s throws NullPointerException
        // here, before any field is set.
        String stime = s.replaceAll("-", "");
        req.orgid = orgid;
        req.deptid = deptid;
        req.date = stime;
    }

    /**
     * 医院id和科室id，isSspb 设为 "0"
     *
     * @param orgid
     * @param deptid
     */
    public void setOrgDeptSspb(String orgid, String deptid) {
        req.orgid = orgid;
        req.deptid = deptid;
        // No setter resets isSspb, so once this runs, "0" is also sent by later setOrgDept or
        // setDocDate requests on the same task.
        req.isSspb = "0";
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        retrofit.create(RegisteredApi.class).queryDoctors(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<YyghYyysVo>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<YyghYyysVo>> response) {
                // Only the list part of the response is passed on; page data is not stored.
                return response.body().list;
            }
        });
    }

}
