package com.baidu.mapapi.search.route;

/** Baidu search SDK stand-in: the answer to a driving route search. */
public class DrivingRouteResult extends RouteResult<DrivingRouteLine> {
}
