package lorrizo.net.manager.card;

import com.base.net.listener.RequestListener;

import lorrizo.net.req.cards.CardUpdateReq;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.IllPatRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 修改就诊人信息：成功1012（修改后的就诊人），失败1013；
 * key为修改项：1姓名 2证件 3手机号 4地区 5关系
 */
public class PatCardRequest extends BaseApiTask {
    private CardUpdateReq req;

    public PatCardRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new CardUpdateReq();
        setRequest(req);
    }

    private void reset(String id, String key) {
        initRequest();
        req.id = id;
        setKey(key);
    }

    public void updateName(String id, String name) {
        reset(id, "1");
        req.commpatName = name;
    }

    public void updateIdCard(String id, String idcard, String idcardType) {
        reset(id, "2");
        req.commpatIdcard = idcard;
        req.commpatIdcardType = idcardType;
    }

    public void updateIdCard(String id, String idcard, String idcardType, String age, String gender, String birthday) {
        updateIdCard(id, idcard, idcardType);
        req.commpatAge = age;
        req.commpatGender = gender;
        req.commpatBirthday = birthday;
    }

    public void updatePhone(String id, String mobile, String cid, String captcha) {
        reset(id, "3");
        req.commpatMobile = mobile;
        req.cid = cid;
        req.captcha = captcha;
    }

    public void changeArea(String id, String areaCode) {
        reset(id, "4");
        req.areaCode = areaCode;
    }

    public void changeRelation(String id, String relationship) {
        reset(id, "5");
        req.relationship = relationship;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(CardApi.class).updateCard(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<IllPatRes>>(this, req, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<IllPatRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int onSuccess(int what) {
                        return super.onSuccess(1012);
                    }

                    @Override
                    public int onFailed(int what, String msg) {
                        return super.onFailed(1013, msg);
                    }
                });
    }
}
