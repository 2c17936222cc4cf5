package com.baidu.mapapi.map;

/** Baidu map SDK stand-in: a named place of the base map (the stand-in's plain ground has none to tap). */
public class MapPoi {
}
