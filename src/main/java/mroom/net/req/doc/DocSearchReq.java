package mroom.net.req.doc;

import modulebase.net.req.MBasePageReq;

/**
 * desc   :按姓名搜索医生
 */
public class DocSearchReq extends MBasePageReq{

    public String service="smarthos.yygh.ApiDoctorService.ysxxByname"; //接口服务名

    /**
     * Only the name keyword is set here; the paging fields come from MBasePageReq.
     */
    public String docname;//	string	是	搜索关键字
}
