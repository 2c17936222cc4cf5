package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.content.res.Resources;

/** Baidu map SDK stand-in: what an overlay is made of; each kind draws itself on the map view. */
public abstract class OverlayOptions {

    Overlay newOverlay() {
        return new Overlay(this);
    }

    abstract void draw(Canvas canvas, Projection projection, Paint paint, Resources res);
}
