/*
 * Queries the patient records that the hospital system links to a user, in three variants. They
 * differ in service name and in which ids go into the shared CardFindReq. The fill methods only
 * set fields, and sending is started separately. request(Retrofit, tag) then posts via
 * HospitalCardApi.findCard and returns the whole CardFindResVo body, with a success code chosen by
 * the service still stored in req when the response arrives.
 */
package lorrizo.net.hoscard;

import android.text.TextUtils;

import com.base.net.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.pat.IllPatRes;

import lorrizo.net.req.hos.CardFindReq;
import lorrizo.net.res.hos.CardFindResVo;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CardFindTask extends BaseApiTask {
    public CardFindReq req;
    public CardFindTask(RequestListener parent) {
        super(parent);
    }
    @Override
    protected void initRequest() {
        req = new CardFindReq();
        setRequest(req);
    }

    /**
     * 查询患者信息列表
     */
    public void findPatientVisit(String orgid, IllPatRes myPat){
        // Only fills req; nothing is sent until the task's request is started.
        req.patid = myPat.patId;
        req.patvisitId = myPat.id;
        req.orgid = orgid;
        req.service = "smarthos.yygh.ApiPatientService.findHzxxList";
    }
    /**
     * 获取关联的HIS就诊卡信息
     */
    public void findPatientList(String orgid, IllPatRes myPat){
        List<IllPatRes> list = new ArrayList<>();
        list.add(myPat);
        // Wraps the single patient in a one-element list so the list variant builds the id array.
        this.findPatidList(orgid,list);
    }
    /**
     * 获取关联的HIS就诊卡信息
     */
    public void findPatidList(String orgid, List<IllPatRes> list){
        // patvisitIds keeps one entry per list item, in order. patid takes the first non-empty
        // patId: patIds null, "P2", "P3" give "P2". An empty list gives a zero-length array and
        // patid "".
        String patvisitId[] = new String[list.size()];
        String patid = "";
        for (int i = 0; i < list.size(); i++) {
            patvisitId[i] = list.get(i).id;
            if(TextUtils.isEmpty(patid))
                patid = list.get(i).patId;
        }
        req.patvisitIds = patvisitId;
        req.patid = patid;
        req.orgid = orgid;
        req.service = "smarthos.yygh.ApiPatientService.findPatidList";
    }
    /**
     * 按医院查询关联的就诊卡信息
     */
    public void selectHosPatid(String orgid, IllPatRes myPat, List<IllPatRes> list){
        // Unlike findPatidList, patid comes from myPat, not from the list.
        String patvisitId[] = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            patvisitId[i] = list.get(i).id;
        }
        req.patvisitIds = patvisitId;
        req.patid = myPat.patId;
        req.orgid = orgid;
        req.service = "smarthos.yygh.ApiPatientService.selectHosPatidByHosId";
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        HospitalCardApi api = retrofit.create(HospitalCardApi.class);
        Call<CardFindResVo> call = api.findCard(getHeaders(),req);
        call.enqueue(new ListResponseCallback<CardFindResVo>(this,req,tag) {
            @Override
            public Object parseResponse(Response<CardFindResVo> response) {
                return response.body();
            }
            @Override
            public int onSuccess(int error) {
                // Reads req.service when the response arrives. The findHzxxList query gives 707,
                // and both list queries give 706.
                if (TextUtils.equals(CardFindTask.this.req.service,"smarthos.yygh.ApiPatientService.findHzxxList")) {
                    return super.onSuccess(707);
                } else {
                    return super.onSuccess(706);
                }
            }
            @Override
            public int onFailed(int error, String falseResult) {
                // All three queries share failure code 708.
                return super.onFailed(708, falseResult);
            }
        });
    }
}
