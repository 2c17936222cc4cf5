package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/** Baidu map SDK stand-in: converts between screen pixels and points for the status the map shows. */
public class Projection {
    static final double METERS_PER_DEGREE = 111320;
    private final MapStatus status;
    private final int width, height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    /** Metres per pixel: 1 at zoom 18, doubling for each level out. */
    static double metersPerPixel(float zoom) {
        return Math.pow(2, 18 - zoom);
    }

    private double lngMeters() {
        return METERS_PER_DEGREE * Math.cos(Math.toRadians(status.target.latitude));
    }

    public LatLng fromScreenLocation(Point point) {
        double m = metersPerPixel(status.zoom);
        return new LatLng(status.target.latitude - (point.y - height / 2.0) * m / METERS_PER_DEGREE,
                status.target.longitude + (point.x - width / 2.0) * m / lngMeters());
    }

    public Point toScreenLocation(LatLng latLng) {
        double m = metersPerPixel(status.zoom);
        return new Point((int) Math.round(width / 2.0 + (latLng.longitude - status.target.longitude) * lngMeters() / m),
                (int) Math.round(height / 2.0 - (latLng.latitude - status.target.latitude) * METERS_PER_DEGREE / m));
    }

    float metersToPixels(double meters) {
        return (float) (meters / metersPerPixel(status.zoom));
    }
}
