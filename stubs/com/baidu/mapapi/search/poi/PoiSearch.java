package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

import mapdata.Places;

/** Baidu search SDK stand-in: the mapped places that match a keyword within a radius, nearest first, one page at a time. */
public class PoiSearch {
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchNearby(PoiNearbySearchOption option) {
        final PoiResult result = new PoiResult();
        List<Places.Place> found = new ArrayList<>();
        if (option.location != null) {
            for (Places.Place p : Places.near(option.location, option.radius)) {
                if (Places.matches(p, option.keyword)) found.add(p);
            }
        }
        int from = option.pageNum * option.pageCapacity;
        if (from >= found.size()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.allPoi = new ArrayList<>();
            for (Places.Place p : found.subList(from, Math.min(found.size(), from + option.pageCapacity))) {
                PoiInfo info = new PoiInfo();
                info.uid = p.uid;
                info.name = p.name;
                info.address = p.address;
                info.city = p.city;
                info.area = p.district;
                info.location = p.location;
                result.allPoi.add(info);
            }
        }
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.onGetPoiResult(result);
            }
        });
    }

    public void searchPoiDetail(PoiDetailSearchOption option) {
        final PoiDetailSearchResult result = new PoiDetailSearchResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        for (Places.Place p : Places.all()) {
            if (p.uid.equals(option.uid)) {
                result.error = SearchResult.ERRORNO.NO_ERROR;
                result.poiDetailInfoList = new ArrayList<>();
                result.poiDetailInfoList.add(new PoiDetailInfo(p.name, p.province + p.city + p.district + p.address));
            }
        }
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.onGetPoiDetailResult(result);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
