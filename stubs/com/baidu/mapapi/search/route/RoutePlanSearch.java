package com.baidu.mapapi.search.route;

import android.text.TextUtils;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import mapdata.Places;

/**
 * Baidu search SDK stand-in: plans the straight line between two ends on the mapped area, its
 * length stretched by a detour factor and its time from the speed of the mode; an end off the
 * mapped area (or a transit end outside the city) finds no route.
 */
public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult();
        plan(option, result, new WalkingRouteLine(), 1.25, 1.2, 0);
        answer(new Runnable() {
            public void run() {
                listener.onGetWalkingRouteResult(result);
            }
        });
    }

    public void bikingSearch(BikingRoutePlanOption option) {
        final BikingRouteResult result = new BikingRouteResult();
        plan(option, result, new BikingRouteLine(), 1.25, 4, 0);
        answer(new Runnable() {
            public void run() {
                listener.onGetBikingRouteResult(result);
            }
        });
    }

    public void drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        plan(option, result, new DrivingRouteLine(), 1.4, 8, 60);
        answer(new Runnable() {
            public void run() {
                listener.onGetDrivingRouteResult(result);
            }
        });
    }

    public void transitSearch(TransitRoutePlanOption option) {
        final TransitRouteResult result = new TransitRouteResult();
        Places.Place start = option.from == null ? null : Places.nearest(option.from.location);
        Places.Place end = option.to == null ? null : Places.nearest(option.to.location);
        String city = TextUtils.isEmpty(option.city) && start != null ? start.city : option.city;
        if (start == null || end == null || !Places.inCity(start, city) || !Places.inCity(end, city)) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            plan(option, result, new TransitRouteLine(), 1.3, 5, 300);
        }
        answer(new Runnable() {
            public void run() {
                listener.onGetTransitRouteResult(result);
            }
        });
    }

    public void masstransitSearch(MassTransitRoutePlanOption option) {
        final MassTransitRouteResult result = new MassTransitRouteResult();
        plan(option, result, new MassTransitRouteLine(), 1.3, 15, 600);
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            result.origin = new TransitResultNode(Places.nearest(option.from.location).cityId);
            result.destination = new TransitResultNode(Places.nearest(option.to.location).cityId);
        }
        answer(new Runnable() {
            public void run() {
                listener.onGetMassTransitRouteResult(result);
            }
        });
    }

    /** detour: route length over straight distance; speed in m/s; wait: seconds added (parking, stops). */
    private <L extends RouteLine> void plan(PlanOption<?> option, RouteResult<L> result, L line,
                                            double detour, double speed, int wait) {
        if (option.from == null || option.to == null
                || Places.nearest(option.from.location) == null || Places.nearest(option.to.location) == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return;
        }
        double meters = Places.distance(option.from.location, option.to.location) * detour;
        line.set(new RouteNode(option.from.location), new RouteNode(option.to.location),
                (int) Math.round(meters), (int) Math.round(meters / speed) + wait);
        result.routeLines.add(line);
    }

    private void answer(final Runnable deliver) {
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) deliver.run();
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
