package mvideo.net.req.video;

import modulebase.net.req.MBaseReq;

/**
 * desc   :进入视频
 */
public class EnterVideoReq extends MBaseReq {
    public String service;//	string	是	接口服务名
    public String id;//	string	否	门诊id
    public String consultId;//	string	否	会诊id
}
