package com.baidu.mapapi.search.sug;

/** Baidu search SDK stand-in: receives suggestions. */
public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
