package com.baidu.mapapi.map;

/** Baidu map SDK stand-in: something added to the map. */
public class Overlay {
    final OverlayOptions options;

    Overlay(OverlayOptions options) {
        this.options = options;
    }
}
