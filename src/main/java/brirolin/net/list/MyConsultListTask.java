/*
 * Loads pages of the user's own consultations, filtered by tab and by consult type. One request
 * object lives as long as the task, because initRequest creates it only once and later calls keep
 * the filters set so far. setTab picks a status filter through the show methods, each of which
 * also clears the type and choice filters and sets the service name. setConsultType then adds a
 * type filter. None of these reload by themselves. request() posts through ConsultApi.queryMyList,
 * stores the page and returns the list, with code 4536 or 4537.
 */
package brirolin.net.list;

import com.base.net.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

import brirolin.net.req.cons.GetConsultListReq;
import brirolin.net.res.details.ConsultInfoDTO;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 我的咨询列表
 */

public class MyConsultListTask extends BaseApiTask {

    private GetConsultListReq request;

    public MyConsultListTask(RequestListener tag) {
        super(tag);
    }

    @Override
    protected void initRequest() {
        // The null check keeps the existing request, and its filters, when initRequest runs again.
        if (null == request) {
            request = new GetConsultListReq();
        }
        setRequest(request);
    }
    public void setTab(int tab) {
        // Tab 0 clears the status filter, tab 1 filters on status "0", tab 2 on "3" and tab 3 on
        // "4". Any other value changes nothing.
        switch (tab) {
            case 0:
                showAll();
                break;
            case 1:
                showPending();
                break;
            case 2:
                showReplied();
                break;
            case 3:
                showClosed();
                break;
        }
    }

    public void showAll() {
        this.request.statusList = null;
        this.request.consultTypeList = null;
        this.request.isChoice = null;
        this.request.service = "smarthos.consult.my.list.page";
    }

    public void showPending() {
        List<String> statuslist = new ArrayList<>();
        statuslist.add("0");
        this.request.statusList = statuslist;
        // Clearing consultTypeList here drops any type set earlier, so setConsultType must be
        // called after setTab, not before.
        this.request.consultTypeList = null;
        this.request.isChoice = null;
        this.request.service = "smarthos.consult.my.list.page";
    }

    public void showReplied() {
        List<String> statuslist = new ArrayList<>();
        statuslist.add("3");
        this.request.statusList = statuslist;
        this.request.consultTypeList = null;
        this.request.isChoice = null;
        this.request.service = "smarthos.consult.my.list.page";
    }

    public void showClosed() {
        List<String> statuslist = new ArrayList<>();
        statuslist.add("4");
        this.request.statusList = statuslist;
        this.request.consultTypeList = null;
        this.request.isChoice = null;
        this.request.service = "smarthos.consult.my.list.page";
    }

    public void setConsultType(int type) {
        // Type 1 gives a list holding only CONTINUATION_CONSULT; any other type leaves an empty
        // list rather than null. This needs initRequest to have run, or request is still null.
        this.request.consultTypeList = new ArrayList();
        if (type == 1) {
            this.request.consultTypeList.add("CONTINUATION_CONSULT");
        }
    }

    @Override
    protected void request(Retrofit retrofit, String t) {
        retrofit.create(ConsultApi.class).queryMyList(getHeaders(), request)
                .enqueue(new ListResponseCallback<MBaseResultObject<ConsultInfoDTO>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ConsultInfoDTO>> response) {
                        MBaseResultObject result = response.body();
                        // The page is stored before the list is returned, keeping the paging state
                        // in step with each reply.
                        MyConsultListTask.this.setPage(result.page);
                        return result.list;
                    }

                    @Override
                    public int onSuccess(int type) {
                        // Hands 4536 to the base in place of the incoming type; failures pass 4537
                        // the same way.
                        return super.onSuccess(4536);
                    }

                    @Override
                    public int onFailed(int type, String msg) {
                        return super.onFailed(4537, msg);
                    }
                });
    }

}
