package dranodor.net.req.evaluate;

import modulebase.net.req.MBasePageReq;

/**
 * description: 医院评论列表
 */
public class EvaluateReq extends MBasePageReq {

    public String service = "smarthos.system.comment.list.page";
    public String commenteeId;//true    string  commenteeId    评论对象id
    public String SysCommenteeTypeEnum;//true    string  SysCommenteeTypeEnum    评论类型枚举，字典代码获取@see EnumSysCommenteeType
    public String sysModuleType = "";//false   string  sysModuleType    模块类型@see SysModuleType           FOLLOW("FOLLOW");
    /**
     * Defaults to CONTENT ordering. TRADE is the only other value listed.
     */
    public String orderByType = "CONTENT";//TRADE("TRADE"),CONTENT("CONTENT");

}
