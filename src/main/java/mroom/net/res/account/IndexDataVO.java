package mroom.net.res.account;

import java.io.Serializable;
import java.util.List;

import information.net.res.SysAdSetting;

/**
 * 首页缓存数据
 */
public class IndexDataVO implements Serializable {
    public List<SysAdSetting> adsettings;//轮播广告
}
