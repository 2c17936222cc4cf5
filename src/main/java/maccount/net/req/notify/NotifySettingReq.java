/*
 * Request for the push setting list; it carries only the service name.
 */
package maccount.net.req.notify;

import modulebase.net.req.MBaseReq;

/**
 * description ：推送消息设置请求参数
 */
public class NotifySettingReq extends MBaseReq{

    public String service = "smarthos.user.push.setting.list";
}
