package maccount.net.req.help;

import modulebase.net.req.MBaseReq;

/**
 * 资讯详情：按id或按标题查询
 */
public class HelpDetailsReq extends MBaseReq {
    public String service;
    public String id;
    public String newsTitle;
}
