package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Baidu search SDK stand-in: the older detail answer, which the stand-in never sends. */
public class PoiDetailResult extends SearchResult {
}
