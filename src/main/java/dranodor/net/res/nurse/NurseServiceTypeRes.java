package dranodor.net.res.nurse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * 一组护理服务
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NurseServiceTypeRes implements Serializable {
    public String id;
    public String moduleName;
    public List<NurseServiceRes> serves;
}
