package com.baidu.mapapi.map;

/** Baidu map SDK stand-in: options of a map view made in code (the stand-in has none to set). */
public class BaiduMapOptions {
}
