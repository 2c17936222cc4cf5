package maccount.net.res.notify;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import modulebase.net.res.MBaseResult;

/**
 * description ：推送消息设置请求结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NotifySettingRes extends MBaseResult {

    /**
     * pushClassify  推送代码
     * open open=false  ： 未开启 （开关样式默认关闭）；
     * open=true   ： 开启了
     */

    public String pushClassify;

    /**
     * A missing key leaves false, so the switch shows as off.
     */
    public boolean open;
}
