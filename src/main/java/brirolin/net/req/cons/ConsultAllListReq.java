package brirolin.net.req.cons;

import java.util.List;

import modulebase.net.req.MBasePageReq;

/**
 * 精选咨询列表：按医生、科室、疾病、状态筛选，sort 为排序方式
 */
public class ConsultAllListReq extends MBasePageReq {
    public String service = "smarthos.consult.all.list.page";
    public String docId;
    public String stdDeptId;
    public String illnessName;
    public List<String> statusList;
    public String sort;
}
