package com.baidu.mapapi.search.core;

/** Baidu search SDK stand-in: one route between two ends, with its length (metres) and time (seconds). */
public class RouteLine {
    private RouteNode starting, terminal;
    private int distance, duration;

    public void set(RouteNode starting, RouteNode terminal, int distance, int duration) {
        this.starting = starting;
        this.terminal = terminal;
        this.distance = distance;
        this.duration = duration;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }
}
