package mhos.net.req.check;

import modulebase.net.req.MBaseReq;

/**
 * 检查请求
 */
public class CheckFilmReq extends MBaseReq {
    //接口service标识
    public String service = "smarthos.yygh.apiQueryInspectionService.selectCloudoffilmList";
    //	orgid	Y	String	医院标识12345
    public String orgid;
    //	reportid	Y	String	检查报告ID令牌
    public String reportid;
    //	timestamp	Y	String	时间戳
    public String timestamp;
}
