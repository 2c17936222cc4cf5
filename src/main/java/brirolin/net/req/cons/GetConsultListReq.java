package brirolin.net.req.cons;

import java.util.List;

import modulebase.net.req.MBasePageReq;

/**
 * 我的咨询列表：状态、咨询类型筛选
 */
public class GetConsultListReq extends MBasePageReq {
    public String service = "smarthos.consult.my.list.page";
    public List<String> statusList;
    public List<String> consultTypeList;
    public Boolean isChoice;
}
