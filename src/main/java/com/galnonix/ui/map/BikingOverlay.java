package com.galnonix.ui.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.BikingRouteLine;

/**
 * 骑行路线
 */
public class BikingOverlay extends RouteOverlay {

    public BikingOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(BikingRouteLine line) {
        setRouteLine(line);
    }

    @Override
    public int getLineColor() {
        return 0xff26a69a;
    }
}
