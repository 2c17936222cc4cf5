package com.galnonix.ui.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * 驾车路线
 */
public class DrivingOverlay extends RouteOverlay {

    public DrivingOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine line) {
        setRouteLine(line);
    }

    @Override
    public int getLineColor() {
        return 0xff3a8ee6;
    }
}
