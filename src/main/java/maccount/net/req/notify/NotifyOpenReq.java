/*
 * Request body that saves one push setting, carried in settings.
 */
package maccount.net.req.notify;

import modulebase.net.req.MBaseReq;

/**
 * description ：推送设置开关
 */
public class NotifyOpenReq extends MBaseReq {

    public String service = "smarthos.user.push.setting";

    public SttingBean settings;//保存设置列表
}
