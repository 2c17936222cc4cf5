package modulebase.net.res.area;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A district of a city.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubSysArea implements Serializable {
    public String id;
    public String areaName;
}
