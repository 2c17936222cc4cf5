package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

/** Baidu search SDK stand-in: a planned cross-city transit route. */
public class MassTransitRouteLine extends RouteLine {
}
