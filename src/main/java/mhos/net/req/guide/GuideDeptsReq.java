package mhos.net.req.guide;

import java.util.List;

import modulebase.net.req.MBaseReq;

/**
 * 智能导诊：按症状或所选伴随症状推荐科室
 */
public class GuideDeptsReq extends MBaseReq {
    public String service = "smarthos.guide.dept.list";
    public String symId;
    public List<String> symDetailIds;
}
