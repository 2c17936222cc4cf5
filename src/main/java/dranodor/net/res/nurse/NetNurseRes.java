package dranodor.net.res.nurse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

import information.net.res.SysAdSetting;

/**
 * 网约护士首页：广告、最近一个订单、护理科室、热门服务
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NetNurseRes implements Serializable {
    public List<SysAdSetting> adsettings;
    public NetOrdersDetailsRes nurseAppointmentVO;
    public List<NurseDeptsRes> nurseDepts;
    public List<NurseServiceRes> hotNurseServes;
}
