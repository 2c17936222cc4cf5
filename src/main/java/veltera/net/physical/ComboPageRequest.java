/*
 * Loads the health-check combo list page by page and keeps every loaded page in one list. Callers
 * set the name and filters on the shared PhysicalListReq, then search resets paging and sends the
 * request. Each response updates the paging state; on the first page it also clears the
 * accumulated list before appending the new items. applyComboFilters turns the filter labels shown
 * to the user into request values.
 */
package veltera.net.physical;

import android.text.TextUtils;

import veltera.net.req.physical.PhysicalListReq;
import veltera.net.res.physical.PhysicalItemVo;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述:向服务器获取[分页体检套餐列表]的请求任务
 */
public class ComboPageRequest extends BaseApiTask {
    private PhysicalListReq comboListReq;

    public ComboPageRequest(com.base.net.listener.RequestListener mdt) {
        super(mdt);
    }

    @Override
    protected void initRequest() {
        if (comboListReq == null) {
            comboListReq = new PhysicalListReq();
            comboListReq.service = "smarthos.healthcheck.combo.page";
        }
        setRequest(comboListReq);
    }

    /**
     * Accumulates items across pages and is cleared only when a first-page response arrives, so
     * until then it still holds the results of the previous search.
     */
    private List<PhysicalItemVo> list = new ArrayList<>();

    /**
     * 按套餐名称从第一页搜索
     */
    public void search(String comboName) {
        setComboName(comboName);
        resetPage();
        // resetPage runs before request so the new query starts from the first page rather than
        // continuing the old paging.
        request();
    }

    /**
     * 已加载的各页套餐
     */
    public List<PhysicalItemVo> getList() {
        // Returns the field itself, not a copy, so later page loads change a list the caller
        // already holds.
        return list;
    }

    /**
     * 设置套餐名称
     */
    public void setComboName(String comboName){
        comboListReq.comboName = comboName;
    }

    /**
     * hosId is always overwritten, even with null. An empty type, label or orderby leaves the
     * earlier value in place, while the all-types or all-labels choice sets its field to null,
     * which drops that filter.
     */
    public void applyComboFilters(String hospital, String type, String label, String orderby) {
        comboListReq.hosId = hospital;
        if (!TextUtils.isEmpty(type)) {
            comboListReq.comboTypeId = "全部类型".equals(type)?null:type;
        }
        if (!TextUtils.isEmpty(label)) {
            comboListReq.comboLabel = "全部标签".equals(label)?null:label;
        }
        if (!TextUtils.isEmpty(orderby)) {
            // Known sort labels become server codes; for example, 价格从高到低 becomes PRICE_DESC. Any
            // other non-empty value is sent unchanged.
            switch (orderby) {
                case "价格从低到高":
                    orderby = "PRICE_ASC";
                    break;
                case "价格从高到低":
                    orderby= "PRICE_DESC";
                    break;
                case "默认价格":
                    orderby = "DEFAULT";
                    break;
            }
            comboListReq.orderby = orderby;
        }
    }

    @Override
    protected void request(Retrofit client, String url) {
        PhysicalService service = client.create(PhysicalService.class);
        service.getComboPage(getHeaders(), comboListReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<PhysicalItemVo>>(this,comboListReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<PhysicalItemVo>> response) {
                        MBaseResultObject mBaseResultObject = response.body();
                        //保存分页信息
                        ComboPageRequest.this.setPage(mBaseResultObject.page);
                        if (isFirstPage()) {
                            list.clear();
                        }
                        // A null list adds nothing to the accumulated items, but null is still
                        // returned to the listener.
                        if (mBaseResultObject.list != null) {
                            list.addAll(mBaseResultObject.list);
                        }
                        return mBaseResultObject.list;
                    }

                    @Override
                    public int onSuccess(int errorType) {
                        return super.onSuccess(90023);
                    }

                    @Override
                    public int onFailed(int errorType, String errorMsg) {
                        return super.onFailed(90024, errorMsg);
                    }
                });
    }
}
