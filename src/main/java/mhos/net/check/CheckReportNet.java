/*
 * Builds and sends a report list query through CheckApi.fetchReport. After initRequest creates the
 * request, a caller fills in the patient with fillPatient or setReportParams and may bound the
 * dates with setDateRange. Each of these writes straight into the same request object, so a later
 * call overwrites the fields an earlier one set. request posts the object with the task headers
 * and passes the wrapper's list on. No result codes are overridden here, so the base callback's
 * own codes apply.
 */
package mhos.net.check;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import mhos.net.req.check.CheckReportReq;
import mhos.net.res.check.CheckReportResult;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.IllPatRes;

import com.library.baseui.utile.time.DateUtil;
import com.base.net.listener.RequestListener;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * <dl>
 * <dd>描述:健康评测报告网络请求
 * </dl>
 */
public class CheckReportNet extends BaseApiTask {
    public CheckReportNet(RequestListener ui) {
        super(ui);
    }


    public CheckReportReq request;

    @Override
    protected void initRequest() {
        request = new CheckReportReq();
        setRequest(request);
    }

    /**
     * Takes the ID card, card type and record number from the patient and the organisation from
     * the argument; the card source is always "0".
     */
    public void fillPatient(String organid, IllPatRes patRes) {
        request.medcardsource = "0";//默认为0
        request.idcard = patRes.commpatIdcard;
        request.idcardtype = patRes.getHisCardType();
        request.medcardno = patRes.recordNumber;
        request.orgid = organid;
    }

    /**
     * 设置日期范围
     *
     * @param dateRange
     */
    public void setDateRange(int dateRange) {
        // Both bounds are yyyyMMdd strings. Case 0 sends one month ago to today and case 1 sends
        // three months ago to today. Case 2 sends six months ago to three months ago, so today is
        // left out. Any other value sends empty bdate and edate.
        String endDate = DateUtil.formatDate(new Date(System.currentTimeMillis()), "yyyyMMdd");
        String beginDate = "";
        switch (dateRange) {
            case 0:
                //一个月以内
                beginDate = formatMonthsAgo(0);
                break;
            case 1:
                //三个月以内
                beginDate = formatMonthsAgo(1);
                break;
            case 2:
                //三个月以上
                beginDate = formatMonthsAgo(2);
                endDate = formatMonthsAgo(1);
                break;
            default:
                //不进行日期筛选
                beginDate = "";
                endDate = "";
                break;
        }
        request.bdate = beginDate;
        request.edate = endDate;
    }

    /**
     * 格式化 x个月前 的年月日 0代表一个月，1代表3个月，2代表6个月
     */
    private String formatMonthsAgo(int month) {
        // A new formatter and Calendar are made on each call, so calls share no state.
        // Calendar.add clamps the day, so going back one month from the 31st into a 30-day month
        // gives the 30th. A month value other than 0, 1 or 2 returns the empty string.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        String result = "";
        switch (month) {
            case 0:
                calendar.setTime(date);
                calendar.add(Calendar.MONTH, -1);
                result = format.format(calendar.getTime());
                break;
            case 1:
                calendar.setTime(date);
                calendar.add(Calendar.MONTH, -3);
                result = format.format(calendar.getTime());
                break;
            case 2:
                calendar.setTime(date);
                calendar.add(Calendar.MONTH, -6);
                result = format.format(calendar.getTime());
                break;
        }
        return result;
    }

    /**
     * @param organid
     * @param medcardno
     * @param assayno
     */
    public void setReportParams(String organid, String medcardno, String assayno) {
        // Overwrites the orgid and medcardno that fillPatient may have set and adds assayno as the
        // report key.
        request.orgid = organid;
        request.medcardno = medcardno;
        request.assayno = assayno;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        CheckApi callBack = retrofit.create(CheckApi.class);
        Call<MBaseResultObject<CheckReportResult>> call = callBack.fetchReport(getHeaders(), request);
        call.enqueue(new ListResponseCallback<MBaseResultObject<CheckReportResult>>(this, request) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<CheckReportResult>> result) {
                // The listener receives the wrapper's list field.
                return result.body().list;
            }
        });
    }
}
