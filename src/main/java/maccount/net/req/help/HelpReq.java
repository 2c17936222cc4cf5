package maccount.net.req.help;

import modulebase.net.req.MBaseReq;

/**
 * 帮助列表
 */
public class HelpReq extends MBaseReq {
    public String service = "smarthos.information.news.help.list";
}
