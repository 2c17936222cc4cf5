package maccount.net.req.complaints;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

/**
 * description ：新增投诉建议
 */
public class ComplaintsAddReq extends MBaseReq {

    public String service = "smarthos.system.suggestion.add";

    /**
     * Send COMPLAINT or SUGGESTION; on display, anything other than COMPLAINT reads as a
     * suggestion.
     */
    public String appealType;//诉求类型,建议,投诉   COMPLAINT,SUGGESTION

    public String hosId;//投诉医院id

    public String complaintName;//被投诉人科室

    public String complainterMobile;//投诉人手机号
    public String happenTime;//事发时间

    public String suggestType;//建议内容类型

    public String suggestTitle;//建议标题

    public String suggestContent;//建议内容

    public ArrayList<String> attaIds;//附件id
}
