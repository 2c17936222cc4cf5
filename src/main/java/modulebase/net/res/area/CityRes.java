package modulebase.net.res.area;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CityRes implements Serializable {
    public String id;
    public String areaName;
    public List<SubSysArea> subSysArea;
}
