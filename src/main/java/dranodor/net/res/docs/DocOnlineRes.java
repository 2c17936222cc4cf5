/*
 * Response payload, on top of the MBaseResult fields, that carries three lists: consultation Q&A
 * entries, doctor dynamics and hot departments. Unknown JSON keys are ignored.
 */
package dranodor.net.res.docs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import modulebase.net.res.MBaseResult;

import dranodor.net.res.department.HotStdDept;
import dranodor.net.res.dynamic.DynamicRes;
import dranodor.net.res.family.team.ConsultInfoDTO;

/**
 * is des:在线列表  热门科室 才学问答
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class DocOnlineRes extends MBaseResult {

    public List<ConsultInfoDTO> consultInfoDTOS;    //才学问答
    public List<DynamicRes> sysDynamics;   //医生动态
    public List<HotStdDept> sysHotStdDeptVOS;   //热门科室

}
