package com.baidu.mapapi.search.route;

/** Baidu search SDK stand-in: the two ends common to the route plan options. */
public abstract class PlanOption<T extends PlanOption<T>> {
    PlanNode from, to;

    @SuppressWarnings("unchecked")
    public T from(PlanNode from) {
        this.from = from;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T to(PlanNode to) {
        this.to = to;
        return (T) this;
    }
}
