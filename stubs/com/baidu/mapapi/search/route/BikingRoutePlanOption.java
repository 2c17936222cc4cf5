package com.baidu.mapapi.search.route;

/** Baidu search SDK stand-in: ends of a biking route. */
public class BikingRoutePlanOption extends PlanOption<BikingRoutePlanOption> {
}
