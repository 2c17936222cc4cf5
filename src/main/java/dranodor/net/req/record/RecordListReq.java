package dranodor.net.req.record;

import modulebase.net.req.MBasePageReq;

/**
 * description: 获取档案列表
 */
public class RecordListReq extends MBasePageReq {

    public String service = "smarthos.medical.record.list.page";//    true    string  非空        服务key
    public String patId;  //true    string  非空    用户ID
    /**
     * Both ids are required, and RecordListApi.setPatIds sets them together.
     */
    public String commpatId;  //true    string  非空    档案id

}
