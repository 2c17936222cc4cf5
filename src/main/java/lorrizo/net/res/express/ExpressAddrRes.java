package lorrizo.net.res.express;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 收货地址
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpressAddrRes implements Serializable {
    public String id;
    public String name;//收货人
    public String mobile;
    public String areaCode;
    public String areaName;
    public String location;//地图选择的位置
    public String address;//详细地址
    public String latitude;
    public String longitude;
    public boolean isDefault;
}
