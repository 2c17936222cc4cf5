package mhos.net.req.guide;

import modulebase.net.req.MBaseReq;

/**
 * 智能导诊：部位下的症状
 */
public class GuideSymptomReq extends MBaseReq {
    public String service = "smarthos.guide.symptom.list";
    public String partId;
    //1 男，2 女
    public String partSex;
    public String age;
}
