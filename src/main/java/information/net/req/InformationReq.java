package information.net.req;

import modulebase.net.req.MBasePageReq;

/**
 * 资讯：板块列表、板块下的资讯分页、资讯详情（按 service 区分）
 */
public class InformationReq extends MBasePageReq {
    public String moduleId;
    public String id;
}
