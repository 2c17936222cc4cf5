package com.baidu.mapapi.search.route;

/** Baidu search SDK stand-in: the answer to a transit route search. */
public class TransitRouteResult extends RouteResult<TransitRouteLine> {
}
