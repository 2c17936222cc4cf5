package dranodor.net.res.hos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 医院的一栋楼
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HospitalBlockRes implements Serializable {
    public String id;
    public String name;
}
