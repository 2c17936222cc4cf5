package com.galnonix.ui.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

/**
 * 步行路线
 */
public class WalkingOverlay extends RouteOverlay {

    public WalkingOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine line) {
        setRouteLine(line);
    }

    @Override
    public int getLineColor() {
        return 0xff6db74d;
    }
}
