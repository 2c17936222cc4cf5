/*
 * Finds a card record for a patient. setFindParams fills CardRoomFindReq with the configured
 * hospital id and the card and patient values. request(Retrofit, tag) then posts it via
 * RoomCardApi.findRoomCard and returns the String held in the response obj.
 */
package lorrizo.net.roomcard;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import modulebase.utile.other.AppConfig;

import lorrizo.net.req.room.CardRoomFindReq;

import retrofit2.Response;
import retrofit2.Retrofit;

public class RoomFindTask extends BaseApiTask {
    private CardRoomFindReq req;
    public RoomFindTask(RequestListener parent) {
        super(parent);
    }

    @Override
    protected void initRequest() {
        req = new CardRoomFindReq();
        setRequest(req);
    }
    public void setFindParams (String cardType, String cardNo, String patId) {
        // Unlike in RoomBindTask, the patient id is passed as a plain string rather than read from
        // an IllPatRes.
        req.bookHosId = AppConfig.orgCode;
        req.commpatId = patId;
        req.cardType = cardType;
        req.cardNo = cardNo;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(RoomCardApi.class)
                .findRoomCard(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<String>>(this, req) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<String>> response) {
                        return response.body().obj;
                    }
                    @Override
                    public int onSuccess(int error) {
                        // Fixed codes: 9223 on success, 9224 on failure.
                        return super.onSuccess(9223);
                    }
                    @Override
                    public int onFailed(int error, String falseResult) {
                        return super.onFailed(9224, falseResult);
                    }
                });
    }
}
