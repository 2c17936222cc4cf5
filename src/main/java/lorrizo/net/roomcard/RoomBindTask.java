/*
 * Binds a card to a common patient for the configured hospital. setBindParams fills
 * CardRoomBindReq. request(Retrofit, tag) then posts it via RoomCardApi.bindRoomCard and returns
 * the UserCommonPatRecord held in the response obj.
 */
package lorrizo.net.roomcard;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserCommonPatRecord;

import modulebase.utile.other.AppConfig;

import lorrizo.net.req.room.CardRoomBindReq;

import retrofit2.Response;
import retrofit2.Retrofit;

public class RoomBindTask extends BaseApiTask {
    private CardRoomBindReq req;
    public RoomBindTask(RequestListener parent) {
        super(parent);
    }

    @Override
    protected void initRequest() {
        req = new CardRoomBindReq();
        setRequest(req);
    }

    public void setBindParams(IllPatRes patRes, String cardType, String cardNo) {
        // The hospital id is read from the global AppConfig.orgCode at fill time, not taken from
        // the caller.
        req.bookHosId = AppConfig.orgCode;
        // commpatId is the patient's id field, so patRes must not be null.
        req.commpatId = patRes.id;
        req.cardType = cardType;
        req.cardNo = cardNo;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(RoomCardApi.class)
                .bindRoomCard(getHeaders(),req)
                .enqueue(new ListResponseCallback<MBaseResultObject<UserCommonPatRecord>>(this,req) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<UserCommonPatRecord>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int onSuccess(int error) {
                        // Fixed codes: 9225 on success, 9226 on failure.
                        return super.onSuccess(9225);
                    }

                    @Override
                    public int onFailed(int error, String falseResult) {
                        return super.onFailed(9226, falseResult);
                    }
                });
    }
}
