package dranodor.net.manager.team;

import java.util.Map;

import modulebase.data.doc.team.TeamDetailsRes;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.family.MecAddressReq;
import dranodor.net.req.family.MecDetailsReq;
import dranodor.net.req.family.MechanismsReq;
import dranodor.net.req.family.team.TeamApplyContractReq;
import dranodor.net.req.family.team.TeamApplyServiceReq;
import dranodor.net.req.family.team.TeamConsultReq;
import dranodor.net.req.family.team.TeamContDetReq;
import dranodor.net.req.family.team.TeamDetailsReq;
import dranodor.net.req.family.team.TeamOrderCancelReq;
import dranodor.net.req.family.team.TeamOrderDetailsReq;
import dranodor.net.req.family.team.TeamServiceOrderReq;
import dranodor.net.res.family.MecAddressRes;
import dranodor.net.res.family.MechanismsRes;
import dranodor.net.res.family.team.ConsultInfoDTO;
import dranodor.net.res.family.team.TeamContDetRes;
import dranodor.net.res.family.team.TeamServiceOrderRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 家庭医生机构与团队接口
 */
public interface FamilyApi {

    //机构列表
    @POST("./")
    Call<MBaseResultObject<MechanismsRes>> fetchMechanisms(@HeaderMap Map<String, String> maps, @Body MechanismsReq mechanismsReq);

    //提交团队服务订单
    @POST("./")
    Call<MBaseResultObject<TeamServiceOrderRes>> submitTeamServiceOrder(@HeaderMap Map<String, String> maps, @Body TeamServiceOrderReq req);

    //团队详情
    @POST("./")
    Call<MBaseResultObject<TeamDetailsRes>> fetchTeamDetails(@HeaderMap Map<String, String> maps, @Body TeamDetailsReq docIDReq);

    //申请团队服务合同
    @POST("./")
    Call<MBaseResultObject<TeamContDetRes>> applyTeamContract(@HeaderMap Map<String, String> maps, @Body TeamApplyContractReq req);

    //申请团队服务
    @POST("./")
    Call<MBaseResultObject<TeamServiceOrderRes>> applyTeamService(@HeaderMap Map<String, String> maps, @Body TeamApplyServiceReq req);

    //机构详情
    @POST("./")
    Call<MBaseResultObject<MechanismsRes>> fetchMecDetails(@HeaderMap Map<String, String> maps, @Body MecDetailsReq req);

    //机构门店
    @POST("./")
    Call<MBaseResultObject<MecAddressRes>> fetchMecAddress(@HeaderMap Map<String, String> maps, @Body MecAddressReq req);

    //团队咨询
    @POST("./")
    Call<MBaseResultObject<ConsultInfoDTO>> consultTeam(@HeaderMap Map<String, String> maps, @Body TeamConsultReq req);

    //团队服务订单详情
    @POST("./")
    Call<MBaseResultObject<TeamServiceOrderRes>> fetchTeamOrderDetails(@HeaderMap Map<String, String> maps, @Body TeamOrderDetailsReq req);

    //取消团队服务订单
    @POST("./")
    Call<MBaseResultObject<TeamServiceOrderRes>> cancelTeamOrder(@HeaderMap Map<String, String> maps, @Body TeamOrderCancelReq req);

    //团队服务合同详情
    @POST("./")
    Call<MBaseResultObject<TeamContDetRes>> fetchTeamContractDetails(@HeaderMap Map<String, String> maps, @Body TeamContDetReq req);

}
