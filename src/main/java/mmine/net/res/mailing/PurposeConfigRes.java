package mmine.net.res.mailing;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 模块配置：configValue是JSON文本
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PurposeConfigRes implements Serializable {
    public String id;
    public String configKey;
    public String moduleType;
    public String configValue;

    public String getConfigValue() {
        return configValue;
    }
}
