package com.baidu.mapapi.search.route;

/** Baidu search SDK stand-in: the answer to a biking route search. */
public class BikingRouteResult extends RouteResult<BikingRouteLine> {
}
