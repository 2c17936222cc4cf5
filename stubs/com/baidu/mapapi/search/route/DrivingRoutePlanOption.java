package com.baidu.mapapi.search.route;

/** Baidu search SDK stand-in: ends of a driving route. */
public class DrivingRoutePlanOption extends PlanOption<DrivingRoutePlanOption> {
}
