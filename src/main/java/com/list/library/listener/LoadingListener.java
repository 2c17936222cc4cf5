package com.list.library.listener;

/**
 * Asks the owner of a list for data: true to load the first page again, false for the next page.
 */
public interface LoadingListener {

    void onLoading(boolean isRefresh);
}
