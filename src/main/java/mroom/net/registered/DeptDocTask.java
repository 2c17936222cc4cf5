/*
 * Requests the doctor schedule list for a department, or for all departments when none is given.
 * fillDeptDoc normalises the date, picks the service name by whether deptId is empty, and fixes
 * wlmzState to "1". request then posts req through RegisteredApi.deptDocs and passes the result's
 * list field on.
 */
package mroom.net.registered;

import android.text.TextUtils;

import com.base.net.listener.RequestListener;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import mroom.net.req.registered.DeptDocReq;
import mroom.net.res.registered.YyghYyysVo;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 科室下医生列表
 */

public class DeptDocTask extends BaseApiTask {


    private DeptDocReq req;


    public DeptDocTask(RequestListener okAction) {
        super(okAction);
    }

    @Override
    protected void initRequest() {
        req = new DeptDocReq();
        setRequest(req);
    }

    public void fillDeptDoc(String orgId, String deptId, String bookingTime) {

        // Null and empty strings both clear the date. Otherwise every dash is stripped, so a
        // "yyyy-MM-dd" value becomes "yyyyMMdd". Because a dash is not special in a regex,
        // replaceAll treats it literally here.
        if (TextUtils.isEmpty(bookingTime)) {
            req.date = null;
        } else {
            String bookingInfo = bookingTime.replaceAll("-", "");
            req.date = bookingInfo;
        }
        req.orgid = orgId;
        req.wlmzState = "1";

        // A null or empty deptId nulls the field and switches to allDocPblist. Otherwise pblist is
        // used with the given department.
        if (TextUtils.isEmpty(deptId)) {
            req.deptId = null;
            req.service = "smarthos.yygh.ApiDoctorService.allDocPblist";
        } else {
            req.deptId = deptId;
            req.service = "smarthos.yygh.ApiDoctorService.pblist";
        }

    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<YyghYyysVo>> call = retrofit.create(RegisteredApi.class).deptDocs(getHeaders(), req);
        call.enqueue(new ListResponseCallback<MBaseResultObject<YyghYyysVo>>(this, req) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<YyghYyysVo>> res) {
                return res.body().list;
            }
        });
    }
}
