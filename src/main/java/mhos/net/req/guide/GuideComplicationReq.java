package mhos.net.req.guide;

import modulebase.net.req.MBaseReq;

/**
 * 智能导诊：症状的伴随症状
 */
public class GuideComplicationReq extends MBaseReq {
    public String service = "smarthos.guide.symptom.detail.list";
    public String symId;
    public String partId;
}
