package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Baidu map SDK stand-in: a marker with an icon (or frames shown in turn) at a point. */
public class MarkerOptions extends OverlayOptions {
    LatLng position;
    private List<BitmapDescriptor> icons = Collections.emptyList();
    private int period = 20;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icons = Collections.singletonList(icon);
        return this;
    }

    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
        this.icons = new ArrayList<>(icons);
        return this;
    }

    public MarkerOptions period(int period) {
        this.period = Math.max(1, period);
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new Marker(this);
    }

    @Override
    void draw(Canvas canvas, Projection projection, Paint paint, Resources res) {
        Point p = projection.toScreenLocation(position);
        Bitmap bitmap = null;
        if (!icons.isEmpty()) {
            // One frame every period frames of 16 ms.
            int frame = (int) (System.currentTimeMillis() / (16L * period) % icons.size());
            bitmap = icons.get(frame) == null ? null : icons.get(frame).getBitmap(res);
        }
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight(), paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xffe53935);
            canvas.drawCircle(p.x, p.y, 12 * res.getDisplayMetrics().density, paint);
        }
    }
}
