package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;

import mapdata.Places;

/** Baidu search SDK stand-in: the mapped places whose name, category or address holds the keyword, in the city when limited to it. */
public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public void requestSuggestion(SuggestionSearchOption option) {
        final SuggestionResult result = new SuggestionResult();
        ArrayList<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
        for (Places.Place p : Places.all()) {
            if (option.cityLimit && !Places.inCity(p, option.city)) continue;
            if (!Places.matches(p, option.keyword)) continue;
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = p.name;
            info.city = p.city;
            info.district = p.district;
            info.pt = p.location;
            found.add(info);
        }
        if (found.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.allSuggestions = found;
        }
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.onGetSuggestionResult(result);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
