package com.list.library.view.refresh.head;

import android.content.Context;

public class PlainRefreshHeader extends RefreshHeader {

    public PlainRefreshHeader(Context context) {
        super(context);
    }

    @Override
    protected String getStateText(int state) {
        switch (state) {
            case 1:
                return "释放立即刷新";
            case 2:
                return "正在刷新...";
            default:
                return "下拉刷新";
        }
    }
}
