/*
 * Loads pages of the all-consultations list and keeps one request whose filters the UI changes in
 * place. setDeptFilter, setIllnessFilter and setSort each edit a field and call reload at once.
 * setDefaultStatus and setDoctorFilter only edit fields and wait for the next load. request()
 * posts the request through ConsultApi.queryAllList, stores the returned page on the task, and
 * passes the list on with code 3450, or 3451 on failure.
 */
package brirolin.net.list;

import com.base.net.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

import brirolin.net.req.cons.ConsultAllListReq;
import brirolin.net.res.details.ConsultInfoDTO;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 全部咨询列表
 */

public class ConsultListTask extends BaseApiTask {
        private ConsultAllListReq request;

        public ConsultListTask(RequestListener tag) {
            super(tag);
        }

    @Override
    protected void initRequest() {
        request = new ConsultAllListReq();
        setRequest(request);
    }

    /**
        * 设置默认状态
        */
    public void setDefaultStatus() {
        // Replaces any earlier status filter with the codes "4" and "6"; no reload happens here.
        List<String> statuslist = new ArrayList<>();
        statuslist.add("4");
        statuslist.add("6");
        request.statusList = statuslist;
    }

    /**
     * 显示指定医生
     */
    public void setDoctorFilter(String docid) {
        // This is the only place in this class that sets the service name.
        request.service = "smarthos.consult.all.list.page";
        request.docId = docid;
    }

    /**
     * 按科室筛选
     */
    public void setDeptFilter(String stddeptid) {
        request.stdDeptId = stddeptid;
        reload();
    }

    /**
     * 筛选疾病
     */
    public void setIllnessFilter(String illnessname){
        // Choosing 全部疾病 sends a null illnessName, so no illness filter is applied. Any other name
        // is sent as given. illnessname must not be null, since equals is called on it.
        if (illnessname.equals("全部疾病")){
            request.illnessName=null;
        }else {
            request.illnessName = illnessname;
        }
        reload();
    }

    /**
     * 排序：默认、点赞数量、阅读数量
     */
    public void setSort(int ord){
        // 0 clears sort, 1 orders by praise count and 2 by read count, both descending. Any other
        // value leaves sort as it was but still reloads.
        switch (ord){
            case 0:
                request.sort=null;
                break;
            case 1:
                request.sort="PRAISE_COUNT.DESC";
                break;
            case 2:
                request.sort="READ_COUNT.DESC";
                break;
        }
        reload();
    }

    @Override
    protected void request(Retrofit retrofit,
                       String t) {
        retrofit.create(ConsultApi.class).queryAllList(getHeaders(), request)
                .enqueue(new ListResponseCallback<MBaseResultObject<ConsultInfoDTO>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ConsultInfoDTO>> response) {
                        MBaseResultObject result = response.body();
                        List<ConsultInfoDTO> list01=(List<ConsultInfoDTO>) result.list;
                        // Page info is stored on the task before the list is returned, so the
                        // paging state follows every reply.
                        ConsultListTask.this.setPage(result.page);
                        return list01;
                    }

                    @Override
                    public int onSuccess(int type) {
                        // Hands 3450 to the base in place of the incoming type.
                        return super.onSuccess(3450);
                    }

                    @Override
                    public int onFailed(int type, String msg) {
                        // Hands 3451 to the base in place of the incoming type and keeps msg.
                        return super.onFailed(3451, msg);
                    }
                });
    }

    }
