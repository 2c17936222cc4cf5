package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/** Baidu map SDK stand-in: a change of the map status, applied to the current one. */
public final class MapStatusUpdate {
    private final MapStatus status;
    private final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }

    MapStatus apply(MapStatus current, int width, int height) {
        if (bounds != null) {
            LatLng ne = bounds.northeast, sw = bounds.southwest;
            LatLng centre = new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2);
            double span = Math.max(Projection.METERS_PER_DEGREE * (ne.latitude - sw.latitude),
                    Projection.METERS_PER_DEGREE * Math.cos(Math.toRadians(centre.latitude)) * (ne.longitude - sw.longitude));
            int pixels = Math.min(width, height) * 4 / 5;
            if (span <= 0 || pixels <= 0) {
                return new MapStatus(centre, current.zoom);
            }
            float zoom = (float) (18 - Math.log(span / pixels) / Math.log(2));
            return new MapStatus(centre, Math.max(3f, Math.min(21f, zoom)));
        }
        return new MapStatus(status.target == null ? current.target : status.target,
                status.zoom < 0 ? current.zoom : status.zoom);
    }
}
