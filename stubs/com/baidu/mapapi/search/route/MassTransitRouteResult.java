package com.baidu.mapapi.search.route;

/** Baidu search SDK stand-in: the answer to a cross-city transit search, with the cities of both ends. */
public class MassTransitRouteResult extends RouteResult<MassTransitRouteLine> {
    TransitResultNode origin, destination;

    public TransitResultNode getOrigin() {
        return origin;
    }

    public TransitResultNode getDestination() {
        return destination;
    }
}
