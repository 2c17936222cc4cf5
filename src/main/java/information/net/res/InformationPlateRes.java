package information.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 资讯板块
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InformationPlateRes implements Serializable {
    public String id;
    public String moduleName;
}
