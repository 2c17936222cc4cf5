package com.baidu.mapapi.search.route;

/** Baidu search SDK stand-in: the answer to a walking route search. */
public class WalkingRouteResult extends RouteResult<WalkingRouteLine> {
}
