package com.galnonix.ui.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.MassTransitRouteLine;

/**
 * 跨城公交路线；同城时按公交画
 */
public class MassTransitOverlay extends RouteOverlay {

    private boolean sameCity;

    public MassTransitOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(MassTransitRouteLine line) {
        setRouteLine(line);
    }

    public void setSameCity(boolean sameCity) {
        this.sameCity = sameCity;
    }

    @Override
    public int getLineColor() {
        return sameCity ? 0xffff8f00 : 0xff8e24aa;
    }
}
