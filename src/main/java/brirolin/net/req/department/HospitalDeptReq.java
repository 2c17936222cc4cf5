/*
 * Request body for the standard-department list service, with doctor and department presence
 * flags, a level and subDocType.
 */
package brirolin.net.req.department;

import modulebase.net.req.MBaseReq;

public class HospitalDeptReq extends MBaseReq {
    public String service = "smarthos.system.stddept.dept.list";
    public boolean hasDoc;//该标准科室下是否有医生 true-有，false-无
    public boolean hasDept;//该标准科室下是否有科室 true-有，false-无
    public int deptLevel;//科室级别
    public String subDocType;
}
