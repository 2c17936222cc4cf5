package modulebase.net.req.loading;

import modulebase.net.req.MBaseReq;

/**
 * The form fields of a file upload; FileUploadTask sends each as a multipart part.
 */
public class UploadingBeanReq extends MBaseReq {
    public String service = "smarthos.system.atta.upload";
    public String version = "1.0";
    public String spid = "1001";
    public String oper = "127.0.0.1";
    public String channel = "ANDROID";
    public String random;
    public String module;
    public String fileType;
}
