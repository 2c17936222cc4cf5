package maccount.net.req.notify;

import java.io.Serializable;

/**
 * description ：  推送设置
 */
public class SttingBean implements Serializable {

    /**
     * Mirrors NotifySettingRes, so a listed setting can be sent back with open toggled.
     */
    public String pushClassify;//获推送代码，在获取设置接口中会返回
    public boolean open;//false未开启 true开启
}
