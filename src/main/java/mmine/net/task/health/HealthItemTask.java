/*
 * Loads a single health record for one person and item group through HealthApi.queryHealth and
 * passes the reply's obj to the base task. initRequest creates and registers the HealthReq.
 * setCompatId and setItemGroup fill it, and must be called after initRequest and before the
 * request is sent.
 */
package mmine.net.task.health;

import com.base.net.listener.RequestListener;

import mmine.net.req.health.HealthReq;
import mmine.net.res.health.HealthRes;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HealthItemTask extends BaseApiTask{
	private HealthReq req;

	public HealthItemTask(RequestListener listener) {
		super(listener);
	}

	@Override
	protected void initRequest() {
		req = new HealthReq();
		setRequest(req);
	}

	public void setCompatId(String compatId){
		req.compatId = compatId;
	}

	@Override
	protected void request(Retrofit retrofit, String tag) {
		retrofit.create(HealthApi.class)
				.queryHealth(getHeaders(), req)
				.enqueue(new ListResponseCallback<MBaseResultObject<HealthRes>>(this, req) {
					@Override
					public Object parseResponse(Response<MBaseResultObject<HealthRes>> response) {
						return response.body().obj;
					}
				});
	}

	/**
	 * Codes 3001 to 3004 map to BMI, BLOOD_PRESSURE, BLOOD_SUGAR and TEMPERATURE; any other code
	 * keeps the previous group.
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
