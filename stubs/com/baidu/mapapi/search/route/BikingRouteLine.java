package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

/** Baidu search SDK stand-in: a planned biking route. */
public class BikingRouteLine extends RouteLine {
}
