package com.baidu.mapapi.map;

/** Baidu map SDK stand-in: the outline of a shape. */
public class Stroke {
    public final int strokeWidth;
    public final int color;

    public Stroke(int strokeWidth, int color) {
        this.strokeWidth = strokeWidth;
        this.color = color;
    }
}
