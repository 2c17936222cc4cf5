package information.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 广告位：图片 adUrl；点击 clickLayout / clickType 决定打开方式，clickVal 为链接或编号
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SysAdSetting implements Serializable {
    public String id;
    public String adName;
    public String adUrl;
    public String clickLayout;
    public String clickType;
    public String clickVal;
}
