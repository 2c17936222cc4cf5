/*
 * Sends calls that bind and unbind a patient's hospital records, all through one shared
 * CardBoundReq. Each public method fills req from an IllPatRes and optional card fields, sets the
 * service name and starts the send. The overridden request(Retrofit, tag) then posts req via
 * HospitalCardApi.bindCard and enqueues a callback that returns the response's obj. Success and
 * failure are reported with fixed codes, whatever code the callback receives.
 */
package lorrizo.net.hoscard;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.IllPatRes;

import lorrizo.net.req.hos.CardBoundReq;
import lorrizo.net.res.hos.Hzxx;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CardBindTask extends BaseApiTask {
    /**
     * Created in initRequest and registered with setRequest. Every fill method below writes into
     * this same object.
     */
    public CardBoundReq req;

    public CardBindTask(RequestListener parent) {
        super(parent);
    }

    @Override
    protected void initRequest() {
        req = new CardBoundReq();
        setRequest(req);
    }


    /**
     * 与HIS系统建立关联关系 自费患者
     */
    public void bindPatient(String orgid, IllPatRes myPat, String patientid) {
        // Self-pay binding is the card binding with medcardno and medcardtype left null.
        this.bindPatientCard(orgid,null,null,myPat,patientid);
    }
    /**
     * 与HIS系统建立关联关系 医保/社保患者
     */
    public void bindPatientCard(String orgid, String medcardno, String medcardtype,IllPatRes myPat,String patientid) {
        req.orgid = orgid;
        // patid comes from myPat.patId and patvisitId from myPat.id, so myPat must not be null.
        req.patid = myPat.patId;
        req.patvisitId = myPat.id;
        req.idcard = myPat.commpatIdcard;
        req.medcardno = medcardno;
        req.medcardtype = medcardtype;
        req.patientid = patientid;
        req.service = "smarthos.yygh.ApiPatientService.register";
        // Sends with tag "1". removeHosPatient uses "3", and registerPatientVisit passes no tag.
        request("1");
    }

    /**
     * 解除HIS系统与我的关联关系
     */
    public void removePatient(String orgid, IllPatRes myPat){
        // Passes a null patientid to the full removal method.
        this.removeHosPatient(orgid,null,myPat);
    }
    /**
     * 解除HIS系统与我的关联关系
     */
    public void removeHosPatient(String orgid, String patientid, IllPatRes myPat){
        req.orgid = orgid;
        req.patid = myPat.patId;
        req.patvisitId = myPat.id;
        req.patientid = patientid;
        // idcard, medcardno and medcardtype are not written here, only the ids and the service.
        req.service = "smarthos.yygh.ApiPatientService.removeHosPatid";
        request("3");
    }

    /**
     * 与HIS系统根据身份证建立关联关系 自费患者
     */
    public void registerPatient(String orgid, IllPatRes myPat) {
        this.registerPatientVisit(orgid,null,null, myPat);
    }
    /**
     * 与HIS系统根据身份证建立关联关系 医保/社保患者
     */
    public void registerPatientVisit(String orgid, String medcardno, String medcardtype, IllPatRes myPat){
        req.orgid = orgid;
        req.patid = myPat.patId;
        req.patvisitId = myPat.id;
        req.idcard = myPat.commpatIdcard;
        req.medcardno = medcardno;
        req.medcardtype = medcardtype;
        req.service = "smarthos.yygh.ApiPatientService.register";
        request();
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        HospitalCardApi api = retrofit.create(HospitalCardApi.class);
        // Binding, registering and removing all use this one endpoint. The service field set by
        // the caller selects the operation.
        Call<MBaseResultObject<Hzxx>> call = api.bindCard(getHeaders(),req);
        call.enqueue(new ListResponseCallback<MBaseResultObject<Hzxx>>(this,req,tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<Hzxx>> response) {
                // Only the obj part of the body is returned, so listeners receive the Hzxx object
                // rather than the wrapper.
                return response.body().obj;
            }
            @Override
            public int onSuccess(int error) {
                // The incoming code is ignored. Success is always reported as 709, for bind,
                // register and remove alike.
                return super.onSuccess(709);
            }
            @Override
            public int onFailed(int error, String falseResult) {
                // Likewise, every failure becomes 800, and the server's message is passed on.
                return super.onFailed(800, falseResult);
            }
        });
    }
}
