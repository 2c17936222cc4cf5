package mmine.net.req.plus;

import java.util.List;

import modulebase.net.req.MBaseReq;

/**
 * 复诊加号：申请（docId compatId description attaList）、我的加号列表、详情（id）
 */
public class PlusReq extends MBaseReq {
    public String id;
    public String docId;
    public String patId;
    public String compatId;
    public String description;
    public List<String> attaList;
}
