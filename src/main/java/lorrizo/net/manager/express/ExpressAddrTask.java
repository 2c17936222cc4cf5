package lorrizo.net.manager.express;

import com.base.net.listener.RequestListener;

import lorrizo.net.req.express.ExpressAddrReq;
import lorrizo.net.res.express.ExpressAddrRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 收货地址：列表、新建、修改、删除，成功300/失败301；
 * key为"操作-地址id"：0列表 1新建 2删除 3修改
 */
public class ExpressAddrTask extends BaseApiTask {
    private ExpressAddrReq req;

    public ExpressAddrTask(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ExpressAddrReq();
        setRequest(req);
    }

    public void loadAddressList() {
        initRequest();
        req.service = "smarthos.user.address.list";
        request("0");
    }

    /**
     * Loads the address list again, e.g. after an address was changed elsewhere.
     */
    public void refresh() {
        loadAddressList();
    }

    public void save(String name, String mobile, String areaCode, String address, String location,
                     String latitude, String longitude, boolean isDefault) {
        fill("smarthos.user.address.add", null, name, mobile, areaCode, address, location, latitude, longitude, isDefault);
        request("1");
    }

    public void update(ExpressAddrRes addr, boolean isDefault) {
        fill("smarthos.user.address.modify", addr.id, addr.name, addr.mobile, addr.areaCode, addr.address,
                addr.location, addr.latitude, addr.longitude, isDefault);
        request("3-" + addr.id);
    }

    private void fill(String service, String id, String name, String mobile, String areaCode, String address,
                      String location, String latitude, String longitude, boolean isDefault) {
        initRequest();
        req.service = service;
        req.id = id;
        req.name = name;
        req.mobile = mobile;
        req.areaCode = areaCode;
        req.address = address;
        req.location = location;
        req.latitude = latitude;
        req.longitude = longitude;
        req.isDefault = isDefault;
    }

    public void delete(String id) {
        initRequest();
        req.service = "smarthos.user.address.delete";
        req.id = id;
        request("2-" + id);
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        final boolean list = "smarthos.user.address.list".equals(req.service);
        retrofit.create(ExpressApi.class).address(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<ExpressAddrRes>>(this, req, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ExpressAddrRes>> response) {
                        return list ? response.body().list : response.body().obj;
                    }
                });
    }
}
