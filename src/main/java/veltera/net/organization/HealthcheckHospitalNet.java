/*
 * Lists examination institutions with optional area and level filters. initRequest fixes the
 * service name, setFilter updates the filters on the shared req, and request() posts through
 * OrganizationApi.queryOrganization and returns the response list. Filters persist on req between
 * requests.
 */
package veltera.net.organization;

import android.text.TextUtils;

import com.base.net.listener.RequestListener;

import veltera.net.req.organization.OrganizationReq;
import veltera.net.res.organization.OrganizationVo;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 体检机构列表
 */
public class HealthcheckHospitalNet extends BaseApiTask {

    private OrganizationReq req;

    public HealthcheckHospitalNet(RequestListener dataCallback) {
        super(dataCallback);
    }

    @Override
    protected void initRequest() {
        req=new OrganizationReq();
        req.service="smarthos.system.healthcheck.hos.list";
        setRequest(req);
    }

    /**
     * 设置筛选条件，空值不修改原条件
     * @param area 区域编码
     * @param level 机构等级
     */
    public void setFilter(String area,String level){
        // Because empty input is skipped, this method can never clear areaCode once it has been
        // set.
        if (!TextUtils.isEmpty(area)){
            req.areaCode=area;
        }
        if (!TextUtils.isEmpty(level)){//“全部等级”表示不按等级筛选
            // The all-levels label becomes an empty string, which, unlike a null or empty
            // argument, does overwrite hosLevel. Example: setFilter("A1", "L1") then
            // setFilter(null, "全部等级") leaves areaCode "A1" and hosLevel "".
            if ("全部等级".equals(level))
                level="";
            req.hosLevel=level;
        }
    }

    @Override
    protected void request(Retrofit retrofit, String flag) {
        retrofit.create(OrganizationApi.class)
                .queryOrganization(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<OrganizationVo>>(this, req, flag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<OrganizationVo>> response) {
                        return response.body().list;
                    }

                    @Override
                    public int onSuccess(int wrong) {
                        // Fixed codes 90001 and 90002 replace whatever values the base passes in.
                        return super.onSuccess(90001);
                    }

                    @Override
                    public int onFailed(int errorCode, String message) {
                        return super.onFailed(90002, message);
                    }
                });
    }
}
