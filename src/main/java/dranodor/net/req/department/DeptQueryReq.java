package dranodor.net.req.department;

import modulebase.net.req.MBaseReq;

/**
 * 热门科室、科室的病种、咨询价格
 */
public class DeptQueryReq extends MBaseReq {
    public String stdDeptId;
    public String subDocType;
    //0、4 找医生 1 找护理 2 在线续方
    public int consultType;
}
