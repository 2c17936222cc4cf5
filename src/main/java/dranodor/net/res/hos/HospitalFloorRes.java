package dranodor.net.res.hos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 楼里的一个科室/房间及其楼层
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HospitalFloorRes implements Serializable {
    public String id;
    public String floor;
    public String roomName;
}
