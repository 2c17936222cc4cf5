package mmine.net.req.mailing;

import modulebase.net.req.MBaseReq;

/**
 * 模块配置（病历复印用途、注意事项）
 */
public class PurposeReq extends MBaseReq {
    public String service = "smarthos.system.config.info";
    public String configKey;
    public String moduleType;
}
