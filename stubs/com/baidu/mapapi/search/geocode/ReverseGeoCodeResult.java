package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** Baidu search SDK stand-in: the answer to a reverse geocoding (its caller reads only the error). */
public class ReverseGeoCodeResult extends SearchResult {
}
