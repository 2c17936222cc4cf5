package dranodor.net.req.family.team;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

/**
 * description: 团队详情数据上传
 */
public class TeamApplyContractReq extends MBaseReq {

    public String service = "smarthos.serve.contract.apply";//    true    string 非空        服务key
    public String teamId;//    true    string    非空    团队id
    public String applyName;//    true    string    非空    申请人姓名
    public String applyMobile;//    true    string    非空    申请人手机
    /**
     * The contract fields are optional and describe the resident, who may not be the applicant.
     */
    public String contractName;//    false   string    非空    签约居民姓名
    public String contractMobile;//    false   string    非空    签约居民手机号码
    public String contractIdcard;//    false   string    非空    居民身份证
    public String contractIdcardType;//    false   string    非空    居民身份证类型
    public String contractAge;//    false   string    非空    居民年龄
    public String contractGender;//    false   string    非空    居民性别1男2女
    /**
     * Required list, and it may hold several service ids for one application.
     */
    public ArrayList<String> serveIds;//    true    array     非空    签约服务id，多个服务
}
