package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Baidu map SDK stand-in: a plain view that draws its map's overlays and the user's position on a
 * blank ground; dragging moves the map, a tap goes to the marker under it, the zoom controls or the
 * map click listener.
 */
public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private boolean zoomControls = true;
    private Point zoomControlsPosition;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.overlays.clear();
    }

    public void showZoomControls(boolean show) {
        zoomControls = show;
        invalidate();
    }

    public void setZoomControlsPosition(Point point) {
        zoomControlsPosition = point;
        invalidate();
    }

    /** The stand-in draws one plain style. */
    public void setMapCustomEnable(boolean enable) {
    }

    /** Left unbounded in height, as in a scroll view, the map takes a plain 200dp. */
    @Override
    protected int getSuggestedMinimumHeight() {
        return (int) (200 * density);
    }

    /** The two zoom buttons, + over -, each 40dp square, at the set position or bottom right. */
    private Point zoomOrigin() {
        if (zoomControlsPosition != null) return zoomControlsPosition;
        return new Point((int) (getWidth() - 50 * density), (int) (getHeight() - 90 * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xfff2efe9);
        Projection projection = map.getProjection();
        for (Overlay overlay : map.overlays) {
            overlay.options.draw(canvas, projection, paint, getResources());
        }
        MyLocationData me = map.myLocationData;
        if (map.myLocationEnabled && me != null) {
            Point p = projection.toScreenLocation(new LatLng(me.latitude, me.longitude));
            MyLocationConfiguration conf = map.myLocationConfiguration;
            Bitmap icon = conf == null || conf.customMarker == null ? null : conf.customMarker.getBitmap(getResources());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x301e88e5);
            canvas.drawCircle(p.x, p.y, projection.metersToPixels(me.accuracy), paint);
            if (conf != null && conf.enableDirection) {
                double a = Math.toRadians(me.direction);
                paint.setStrokeWidth(3 * density);
                paint.setColor(0xff1e88e5);
                canvas.drawLine(p.x, p.y, p.x + (float) (20 * density * Math.sin(a)), p.y - (float) (20 * density * Math.cos(a)), paint);
            }
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, paint);
            } else {
                paint.setColor(0xff1e88e5);
                canvas.drawCircle(p.x, p.y, 7 * density, paint);
            }
        }
        if (zoomControls) {
            Point o = zoomOrigin();
            float size = 40 * density;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xffffffff);
            canvas.drawRect(o.x, o.y, o.x + size, o.y + 2 * size, paint);
            paint.setColor(0xff333333);
            paint.setStrokeWidth(2 * density);
            canvas.drawLine(o.x + size / 4, o.y + size / 2, o.x + size * 3 / 4, o.y + size / 2, paint);
            canvas.drawLine(o.x + size / 2, o.y + size / 4, o.x + size / 2, o.y + size * 3 / 4, paint);
            canvas.drawLine(o.x + size / 4, o.y + size * 3 / 2, o.x + size * 3 / 4, o.y + size * 3 / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map.mapTouchListener != null) map.mapTouchListener.onTouch(event);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) < 8 * density) return true;
                if (!dragging) {
                    dragging = true;
                    map.statusChangeStart(1);
                }
                Point centre = new Point((int) (getWidth() / 2f - (x - lastX)), (int) (getHeight() / 2f - (y - lastY)));
                map.status = new MapStatus(map.getProjection().fromScreenLocation(centre), map.status.zoom);
                lastX = x;
                lastY = y;
                map.statusChanged();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.statusChangeFinish();
                } else {
                    tap(x, y);
                }
                return true;
        }
        return true;
    }

    private void tap(float x, float y) {
        Point o = zoomOrigin();
        float size = 40 * density;
        if (zoomControls && x >= o.x && x <= o.x + size && y >= o.y && y <= o.y + 2 * size) {
            float zoom = Math.max(3f, Math.min(21f, map.status.zoom + (y < o.y + size ? 1 : -1)));
            map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoom).build()));
            return;
        }
        Projection projection = map.getProjection();
        for (int i = map.overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = map.overlays.get(i);
            if (!(overlay instanceof Marker)) continue;
            Point p = projection.toScreenLocation(((Marker) overlay).getPosition());
            // The icon stands above its point.
            if (Math.abs(x - p.x) <= 20 * density && y <= p.y + 8 * density && y >= p.y - 40 * density) {
                if (map.markerClickListener != null) map.markerClickListener.onMarkerClick((Marker) overlay);
                return;
            }
        }
        if (map.mapClickListener != null) {
            map.mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }
}
