package com.baidu.mapapi.search.route;

/** Baidu search SDK stand-in: ends of a walking route. */
public class WalkingRoutePlanOption extends PlanOption<WalkingRoutePlanOption> {
}
