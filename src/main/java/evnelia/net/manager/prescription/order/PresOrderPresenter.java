package evnelia.net.manager.prescription.order;

import com.base.net.listener.RequestListener;

import evnelia.net.manager.prescription.PrescriptionService;
import evnelia.net.req.prescriptions.RecipeOrdersReq;
import evnelia.net.res.prescriptions.RecipeOrderRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 我的处方订单（分页）
 */
public class PresOrderPresenter extends BaseApiTask {
    private RecipeOrdersReq req;

    public PresOrderPresenter(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new RecipeOrdersReq();
        setRequest(req);
    }

    /**
     * @param tab     页签：0全部，1待处理，其后按取药方式为配送中、待自取
     * @param takeMode 医院支持的取药方式（ALL、DELIVER、SELF、HOS）
     */
    public void setParams(int tab, String takeMode) {
        String status = null;
        if (tab == 1) {
            status = "WAIT_HANDLE";
        } else if (tab == 3) {
            status = "WAIT_SELF_TAKE";
        } else if (tab == 2) {
            boolean deliver = takeMode != null && (takeMode.contains("ALL") || takeMode.contains("DELIVER"));
            status = deliver ? "WAIT_RECEIVED" : "WAIT_SELF_TAKE";
        }
        req.recipeStatus = status;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(PrescriptionService.class).orders(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<RecipeOrderRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<RecipeOrderRes>> response) {
                setPage(response.body().page);
                return response.body().list;
            }

            @Override
            public int onSuccess(int what) {
                return super.onSuccess(6300);
            }

            @Override
            public int onFailed(int what, String msg) {
                return super.onFailed(6301, msg);
            }
        });
    }
}
