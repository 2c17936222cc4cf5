/*
 * Builds and sends a test report query through CheckApi.fetchTestReport, with the same fill, date
 * and send steps as the check report task. In this request the report key is inspectno.
 * initRequest must create the request before fillPatient, setDateRange or setReportKeys write to
 * it. request posts it with the task headers, hands the wrapper's list to the listener, and
 * reports fixed codes 706 on success and 708 on failure.
 */
package mhos.net.check;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import mhos.net.req.check.TestReportReq;
import mhos.net.res.check.TestReportResult;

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
 * <dd>描述:健康评测网络请求
 * </dl>
 */
public class TestReportNet extends BaseApiTask {
    public TestReportReq request;

    public TestReportNet(RequestListener ui) {
        super(ui);
    }
    /**
     * Set only by the two-argument constructor; it stays null when the one-argument constructor is
     * used.
     */
    private String orgId;

    public TestReportNet(RequestListener ui,String orgId) {
        super(ui);
        this.orgId = orgId;
    }
    @Override
    protected void initRequest() {
        request = new TestReportReq();
        setRequest(request);
    }

    public void fillPatient(String organid, IllPatRes patRes) {
        request.medcardsource = "0";//默认为0
        request.idcard = patRes.commpatIdcard;
        request.idcardtype = patRes.getHisCardType();
        // Resets inspectno to empty, so calling fillPatient after setReportKeys drops the key set
        // there.
        request.inspectno = "";//默认为空
        request.medcardno = patRes.recordNumber;
        request.orgid = organid;
    }

    /**
     * 设置日期范围
     *
     * @param dateRange
     */
    public void setDateRange(int dateRange) {
        // End defaults to today as yyyyMMdd. Cases 0 and 1 keep it and move the start back one or
        // three months. Case 2 sends six months ago to three months ago. Any other value clears
        // both bounds.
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
     * 设置条件
     *
     * @param organid
     * @param medcardno
     * @param assayno
     */
    public void setReportKeys(String organid, String medcardno, String assayno) {
        request.orgid = organid;
        request.medcardno = medcardno;
        // The assayno argument is stored as inspectno, the key field of this request.
        request.inspectno = assayno;
    }

    /**
     * 格式化 x个月前 的年月日 0代表一个月，1代表3个月，2代表6个月
     */
    public String formatMonthsAgo(int month) {
        // Unlike the copy in the check report task, this one is public. It maps 0, 1 and 2 to one,
        // three and six months back, and returns an empty string for other values.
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

    @Override
    protected void request(Retrofit retrofit, String tag) {
        CheckApi callBack = retrofit.create(CheckApi.class);
        Call<MBaseResultObject<TestReportResult>> call = callBack.fetchTestReport(getHeaders(), request);
        call.enqueue(new ListResponseCallback<MBaseResultObject<TestReportResult>>(this, request) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<TestReportResult>> result) {
                return result.body().list;
            }

            @Override
            public int onSuccess(int resultCode) {
                // Success is passed on as 706 and failure as 708, whatever the server's code was.
                return super.onSuccess(706);
            }

            @Override
            public int onFailed(int resultCode, String errorMsg) {
                return super.onFailed(708, errorMsg);
            }
        });
    }
}
