/*
 * Loads the current user's application list through MailingApi.listMyApply and passes the reply's
 * list on. initRequest creates and registers the MyapplyListReq right away. No success or failure
 * codes are overridden, so the callback's own codes reach the listener.
 */
package mmine.net.task.mailing;

import com.base.net.listener.RequestListener;

import mmine.net.req.mailing.MyapplyListReq;
import mmine.net.res.mailing.MyapplyListRes;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 我的申请单列表
 */
public class MyApplyListTask extends BaseApiTask {
    MyapplyListReq req;//自定义请求参数

    public MyApplyListTask(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new MyapplyListReq();
        setRequest(req);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(MailingApi.class)
                .listMyApply(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<MyapplyListRes>>(this, req, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<MyapplyListRes>> response) {
                        //返回列表数据
                        return response.body().list;
                    }
                });
    }
}
