/*
 * Either lists the health records of one item group or deletes one record, both through
 * HealthApi.queryHealth with the same HealthReq. queryList and deleteRecord switch the service
 * field and the deleteMode flag. The success callback reads that flag and reports 1002 for a
 * delete, or the incoming code for a list.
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

public class HealthListTask extends BaseApiTask {
	private HealthReq req;
	/**
	 * Read when the reply arrives, not when the call is sent, so changing the mode while a call is
	 * in flight changes how its success is reported.
	 */
	private boolean deleteMode = false;

	public HealthListTask(RequestListener listener) {
		super(listener);
	}

	@Override
	protected void initRequest() {
		req = new HealthReq();
		setRequest(req);
	}

	@Override
	protected void request(Retrofit retrofit, String tag) {
		retrofit.create(HealthApi.class)
				.queryHealth(getHeaders(), req)
				.enqueue(new ListResponseCallback<MBaseResultObject<HealthRes>>(this, req) {
					@Override
					public Object parseResponse(Response<MBaseResultObject<HealthRes>> response) {
						return response.body().list;
					}

					@Override
					public int onSuccess(int what) {
						if (deleteMode)
							return super.onSuccess(1002);
						return super.onSuccess(what);
					}
				});
	}

	public void queryList(int itemCode, String compatId) {
		req.service = "smarthos.health.check.list";
		req.compatId = compatId;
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
		deleteMode = false;
	}

	/**
	 * Only service, recordId and mode change here; compatId and itemGroup from an earlier
	 * queryList stay in the request body.
	 */
	public void deleteRecord(String id) {
		req.service = "smarthos.health.check.delete";
		req.recordId = id;
		deleteMode = true;
	}
}
