/*
 * Unlike the string-based requests, deptLevel defaults to 0 and hasDept and hasDoc default to
 * false unless set.
 */
package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

public class HospitalDeptReq extends MBaseReq {
    public String service = "smarthos.system.stddept.dept.list";
    public int deptLevel;//: 1科室一级   2科室二级
    public boolean hasDept;
    public boolean hasDoc;
}
