/*
 * Sends an update of the user's identity details. initRequest creates and registers the request
 * object once. updatePatInfo then copies the ID card number, ID card type, gender and birthday
 * onto it, so initRequest must run before it. On success, request returns the updated UserPatDTO;
 * unlike login, no token is stored.
 */
package maccount.net.api.account;

import maccount.net.req.account.MAccountPatPatInfoUpdateReq;
import maccount.net.res.user.UserPatDTO;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 修改身份信息
 * ===============
 */

public class PatInfoUpdateApi extends BaseApiTask {
    private MAccountPatPatInfoUpdateReq patInfoReq;

    public PatInfoUpdateApi(com.base.net.listener.RequestListener context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        if (patInfoReq == null) {
            patInfoReq = new MAccountPatPatInfoUpdateReq();
        }

        setRequest(patInfoReq);
    }

    public void updatePatInfo(String patIdCard, String patIdCardType,String sex,String patBirthday) {
        patInfoReq.patIdcard=patIdCard;
        patInfoReq.patIdcardType=patIdCardType;
        // The sex argument is stored in the request's gender field.
        patInfoReq.gender=sex;
        patInfoReq.patBirthday=patBirthday;

    }



    @Override
    protected void request(Retrofit retrofit, String url) {
        Call call = retrofit.create(AccountApiService.class).updatePatInfo(getHeaders(), patInfoReq);
        call.enqueue(new ListResponseCallback<MBaseResultObject<UserPatDTO>>(this, call, patInfoReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<UserPatDTO>> response) {
                MBaseResultObject<UserPatDTO> responseObject = response.body();
                // The body is read without a null check, and its obj, the updated user, becomes
                // the result.
                UserPatDTO dto = responseObject.obj;
                return dto;
            }
        });

    }

}
