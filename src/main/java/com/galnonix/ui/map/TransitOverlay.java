package com.galnonix.ui.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

/**
 * 公交路线
 */
public class TransitOverlay extends RouteOverlay {

    public TransitOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(TransitRouteLine line) {
        setRouteLine(line);
    }

    @Override
    public int getLineColor() {
        return 0xffff8f00;
    }
}
