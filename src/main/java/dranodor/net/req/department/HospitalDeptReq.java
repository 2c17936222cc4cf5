package dranodor.net.req.department;

import modulebase.net.req.MBaseReq;

public class HospitalDeptReq  extends MBaseReq {
    public String service = "smarthos.system.stddept.dept.list";
    public  boolean hasDept;  //true 返回子科室 false否
    public  boolean hasDoc; //true 返回子科室接诊医生 false否
    public  String subDocType;//接诊医生类型--hasDoc=true时生效--不填返回全部
    /**
     * Only 0, 1 and 2 are listed. An unset int is sent as 0.
     */
    public  int deptLevel;; // 列表等级 0--二级页面 1--三级页面  2--二级页面+三级页面
}
