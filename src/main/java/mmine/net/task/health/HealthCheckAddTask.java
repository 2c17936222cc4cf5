/*
 * Submits a new health check record. initRequest creates the HealthCheckResult with service
 * "smarthos.health.check.add". Callers then fill it through setCompatId and fillCheckResult before
 * the task runs. request posts it through HealthApi.submitCheckResult and passes the obj of the
 * reply on.
 */
package mmine.net.task.health;

import com.base.net.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

import mmine.net.req.health.HealthCheckResult;
import mmine.net.res.health.HealthRes;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HealthCheckAddTask extends BaseApiTask {
	private HealthCheckResult checkResult;

	public HealthCheckAddTask(RequestListener listener) {
		super(listener);
	}

	@Override
	protected void initRequest() {
		checkResult = new HealthCheckResult();
		checkResult.service = "smarthos.health.check.add";
		setRequest(checkResult);
	}

	/**
	 * Needs initRequest to have run first, because checkResult is only created there.
	 */
	public void setCompatId(String compatId) {
		checkResult.compatId = compatId;
	}

	@Override
	protected void request(Retrofit retrofit, String tag) {
		retrofit.create(HealthApi.class)
				.submitCheckResult(getHeaders(), checkResult)
				.enqueue(new ListResponseCallback<MBaseResultObject<HealthRes>>(this, checkResult) {
					@Override
					public Object parseResponse(Response<MBaseResultObject<HealthRes>> response) {
						return response.body().obj;
					}
				});
	}

	/**
	 * Maps the item code to an item group, builds its result entries, and then sets the date and
	 * time. For example, 3001 with "170" and "65" gives group BMI with HEIGHT "170" and WEIGHT
	 * "65". An unknown code leaves itemGroup as it was and stores an empty list.
	 */
	public void fillCheckResult(int itemCode, String date, String time, String value1, String value2) {
		List<HealthCheckResult.CheckResultListBean> cles = new ArrayList<>();
		switch (itemCode) {
			case 3001:
				checkResult.itemGroup = "BMI";
				cles.add(new HealthCheckResult.CheckResultListBean("HEIGHT", value1));
				cles.add(new HealthCheckResult.CheckResultListBean("WEIGHT", value2));
				break;
			case 3002:
				checkResult.itemGroup = "BLOOD_PRESSURE";
				cles.add(new HealthCheckResult.CheckResultListBean("SYSTOLIC_PRESSURE",value1));
				cles.add(new HealthCheckResult.CheckResultListBean("DIASTOLIC_PRESSURE",value2));
				break;
			case 3003:
				checkResult.itemGroup = "BLOOD_SUGAR";
				// Here value1 and value2 go in as given, in the two positions that the two-entry
				// cases fill with a fixed name and a value.
				cles.add(new HealthCheckResult.CheckResultListBean(value1, value2));
				break;
			case 3004:
				checkResult.itemGroup = "TEMPERATURE";
				cles.add(new HealthCheckResult.CheckResultListBean(value1, value2));
				break;
		}
		checkResult.setCheckDate(date);
		checkResult.setCheckTime(time);
		checkResult.setCheckResultList(cles);
	}
}
