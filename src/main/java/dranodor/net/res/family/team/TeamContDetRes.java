/*
 * Holds one team signing contract as received. It carries the signer and applicant identity
 * fields, the contract period and status, the audit fields, the list of signed services, the
 * linked order in both raw and enriched form, and the team details. Jackson ignores unknown
 * properties when reading it, and the class adds no logic of its own.
 */
package dranodor.net.res.family.team;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

import modulebase.data.consult.ConsultInfo;
import modulebase.data.doc.team.TeamDetailsRes;
import modulebase.data.doc.team.TeamServeRes;
import modulebase.net.res.MBaseResult;

/**
 * 团队签约详情
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class TeamContDetRes extends MBaseResult {
    public String id;//主键
    public String teamId;//所属团队ID
    public String hosName;//签约机构
    public String contractName;//签约者姓名
    public String contractGender;//签约者性别
    public String contractMobile;//签约者手机
    public String contractIdcardType;//签约者证件类型
    public String contractIdcard;//签约者证件号
    public int contractAge;//签约者周岁
    public String applyName;//申请服务者姓名
    public String applyMobile;//申请服务者手机
    public Date contractTime;//签约时间
    public Date endTime;//签约截至时间
    public String contractStatus;//合同状态
    public Date createTime;//创建时间
    public String creatorId;//创建者ID
    public String creatorType;//创建者类型
    public Date modifyTime;//修改时间
    public String modifierId;//修改者ID
    public String modifierType;//修改者类型
    public List<TeamServeRes> details;//签订服务列表
    public ConsultInfo consultInfo;//订单对象
    /**
     * Enriched view of the same order as consultInfo, carrying the doctor, patient and counter
     * fields that ConsultInfoDTO adds.
     */
    public ConsultInfoDTO consultInfoDTO;
    public TeamDetailsRes teamInfo;//签约团队详情
    public boolean overdue;//签约期限是否到期、订单是否到期

}
