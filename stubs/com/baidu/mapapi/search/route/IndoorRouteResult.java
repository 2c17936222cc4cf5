package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/** Baidu search SDK stand-in: indoor answer, which the stand-in never sends (it has no indoor maps). */
public class IndoorRouteResult extends SearchResult {
}
