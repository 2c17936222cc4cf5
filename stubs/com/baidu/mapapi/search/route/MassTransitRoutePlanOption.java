package com.baidu.mapapi.search.route;

/** Baidu search SDK stand-in: ends of a cross-city transit route. */
public class MassTransitRoutePlanOption extends PlanOption<MassTransitRoutePlanOption> {
}
