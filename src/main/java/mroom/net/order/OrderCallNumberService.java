/*
 * Queries call-number entries for one or more online outpatient ids. initRequest builds a new
 * OrderCallNumberReq, one of two setOnlineOutpatientIds overloads fills its id array, and request
 * posts it and returns the wrapper's list of OrderCallNumber. Outcomes reach the base task as tags
 * 900 and 901.
 */
package mroom.net.order;

import com.base.net.listener.RequestListener;

import java.util.ArrayList;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import mroom.net.req.order.OrderCallNumberReq;
import mroom.net.res.order.OrderCallNumber;

import retrofit2.Response;
import retrofit2.Retrofit;

public class OrderCallNumberService extends BaseApiTask {

    private OrderCallNumberReq request;

    public OrderCallNumberService(RequestListener actionTag) {
        super(actionTag);
    }

    @Override
    protected void initRequest() {
        // Replaced on every initialisation, so ids must be set after initRequest and again after
        // any re-initialisation.
        request = new OrderCallNumberReq();
        setRequest(request);
    }

    public void setOnlineOutpatientIds(String... onlineOutpatientIds){
        // The varargs array is stored as given, so if a caller passes an existing array, later
        // changes to it show up in the request. A call with no arguments stores an empty array.
        request.onlineOutpatientIds = onlineOutpatientIds;
    }

    public void setOnlineOutpatientIds(ArrayList<String> onlineOutpatientIds){
        // Copies the list into a new array of exactly its size, so later list changes do not
        // affect the request. A null list throws NullPointerException.
        request.onlineOutpatientIds = onlineOutpatientIds.toArray(new String[0]);
    }

    @Override
    protected void request(Retrofit retrofit, final String tag) {
        retrofit.create(OrderApi.class).queryOrderCallNumber(getHeaders(),request).
                enqueue(new ListResponseCallback<MBaseResultObject<OrderCallNumber>>(OrderCallNumberService.this,request,tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<OrderCallNumber>> response) {
                        MBaseResultObject<OrderCallNumber> data = response.body();
                        // Returns the list, not obj, because one response can hold an entry for
                        // each of the requested ids.
                        return data.list;
                    }

                    @Override
                    public int onSuccess(int tag) {
                        // Replaces the incoming tag with 900 for success and 901 for failure, and
                        // the failure message is still passed to the base.
                        return super.onSuccess(900);
                    }

                    @Override
                    public int onFailed(int tag, String message) {
                        return super.onFailed(901,message);
                    }
                });
    }
}
