/*
 * Fetches health check results for one person over a date range and reports them under code 1001.
 * initRequest sets service "smarthos.health.check.getCount". Callers pick a range with
 * loadRecentCount, setRecentDateRange or setCustomDateRange, and a group with setItemGroup.
 * request then posts the HealthReq through queryCheckResultList, and getStartDate and getEndDate
 * read back the range that was sent.
 */
package mmine.net.task.health;

import com.base.net.listener.RequestListener;

import java.util.Calendar;
import java.util.Date;

import mmine.net.req.health.HealthReq;
import mmine.net.res.health.HealthCheckResultList;
import mmine.net.res.health.HealthRes;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import com.library.baseui.utile.time.DateUtil;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HealthCountTask extends BaseApiTask {
	private HealthReq req;

	public HealthCountTask(RequestListener listener) {
		super(listener);
	}

	@Override
	protected void initRequest() {
		req = new HealthReq();
		req.service = "smarthos.health.check.getCount";
		setRequest(req);
	}

	/**
	 * Six days back plus today covers seven calendar days.
	 */
	public void loadRecentCount(String compatId) {
		req.compatId = compatId;
		setRecentDateRange(compatId, 6);
	}

	public String getStartDate() {
		return req.startDate;
	}

	public String getEndDate() {
		return req.endDate;
	}

	/**
	 * Start is today minus days and end is today, both formatted with DateUtil.DATE_FORMAT.
	 * Calendar.add rolls across month ends: on day 3, going 6 days back after a 30-day month lands
	 * on day 27 of that month.
	 */
	public void setRecentDateRange(String compatId, int days) {
		req.compatId = compatId;
		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, -days);
		req.startDate = DateUtil.formatDate(calendar.getTime(), DateUtil.DATE_FORMAT);
		req.endDate = DateUtil.formatDate(date, DateUtil.DATE_FORMAT);
	}

	public void setCustomDateRange(String compatId, String startDate, String endDate) {
		req.compatId = compatId;
		req.startDate = startDate;
		req.endDate = endDate;
	}

	@Override
	protected void request(Retrofit retrofit, String tag) {
		retrofit.create(HealthApi.class)
				.queryCheckResultList(getHeaders(), req)
				.enqueue((Callback<MBaseResultObject<HealthCheckResultList>>) (Callback) new ListResponseCallback<MBaseResultObject<HealthRes>>(this, req) {
					@Override
					public Object parseResponse(Response<MBaseResultObject<HealthRes>> response) {
						return response.body().list;
					}

					@Override
					public int onSuccess(int what) {
						return super.onSuccess(1001);
					}
				});
	}

	/**
	 * Any code other than 3001 to 3004 leaves itemGroup unchanged.
	 */
	public void setItemGroup(int itemCode) {
		switch (itemCode) {
			case 3001:
				req.itemGroup = "BMI";
				break;
			case 3002:
				req.itemGroup = "BLOOD_PRESSURE";
				break;
			case 3003:
				req.itemGroup = "BLOOD_SUGAR";
				break;
			case 3004:
				req.itemGroup = "TEMPERATURE";
				break;
		}
	}
}
