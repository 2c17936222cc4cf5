package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/** Baidu search SDK stand-in: the route lines common to the route answers. */
public abstract class RouteResult<L extends RouteLine> extends SearchResult {
    final List<L> routeLines = new ArrayList<>();

    public List<L> getRouteLines() {
        return routeLines;
    }
}
