package com.baidu.mapapi.search.poi;

/** Baidu search SDK stand-in: order of nearby results. */
public enum PoiSortType {
    distance_from_near_to_far
}
