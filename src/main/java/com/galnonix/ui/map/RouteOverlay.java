package com.galnonix.ui.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the map overlays: draws a route line between its start and end markers, adds its parts
 * to the map together and zooms the map to them. Marker taps on the map come here.
 */
public class RouteOverlay implements BaiduMap.OnMarkerClickListener {

    protected BaiduMap baiduMap;
    private final List<Overlay> overlays = new ArrayList<>();
    private RouteLine routeLine;

    public RouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    protected void setRouteLine(RouteLine routeLine) {
        this.routeLine = routeLine;
    }

    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        if (routeLine == null) {
            return options;
        }
        LatLng start = routeLine.getStarting().getLocation();
        LatLng end = routeLine.getTerminal().getLocation();
        options.add(new PolylineOptions().points(Arrays.asList(start, end)).color(getLineColor()).width(10));
        options.add(new MarkerOptions().position(start).icon(getStartIcon()));
        options.add(new MarkerOptions().position(end).icon(getEndIcon()));
        return options;
    }

    public final void addToMap() {
        for (OverlayOptions option : getOverlayOptions()) {
            overlays.add(baiduMap.addOverlay(option));
        }
    }

    protected List<Overlay> getOverlays() {
        return overlays;
    }

    /**
     * Fits the map to this overlay's markers.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean any = false;
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
                any = true;
            }
        }
        if (any) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }

    /**
     * null: the map's own marker.
     */
    public BitmapDescriptor getStartIcon() {
        return null;
    }

    public BitmapDescriptor getEndIcon() {
        return null;
    }

    public int getLineColor() {
        return 0xff3a8ee6;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
