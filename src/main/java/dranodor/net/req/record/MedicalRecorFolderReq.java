package dranodor.net.req.record;

import modulebase.net.req.MBasePageReq;

/**
 * description:  获取病历夹详情数据
 */
public class MedicalRecorFolderReq extends MBasePageReq {
    public String service = "smarthos.medical.record.info";//    true    string 非空        服务key
    /**
     * Folder id. The paging fields come from MBasePageReq even though this looks up a single
     * folder.
     */
    public String id;
}
