package com.baidu.mapapi.search.route;

/** Baidu search SDK stand-in: ends of a transit route within a city (empty: the city of the start). */
public class TransitRoutePlanOption extends PlanOption<TransitRoutePlanOption> {
    String city;

    public TransitRoutePlanOption city(String city) {
        this.city = city;
        return this;
    }
}
