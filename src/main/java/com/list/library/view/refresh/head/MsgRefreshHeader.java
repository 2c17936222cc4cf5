package com.list.library.view.refresh.head;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * A pull header for earlier messages: it names what a pull loads and the time of the last load.
 */
public class MsgRefreshHeader extends RefreshHeader {

    private final String msg;
    private final TextView timeView;

    public MsgRefreshHeader(Context context, String msg) {
        super(context);
        this.msg = TextUtils.isEmpty(msg) ? "查看更多消息" : msg;
        timeView = new TextView(context);
        timeView.setTextColor(0xFFBBBBBB);
        timeView.setTextSize(11f);
        content.addView(timeView);
    }

    public void setMsgTime(String time) {
        timeView.setText(time);
    }

    @Override
    protected String getStateText(int state) {
        switch (state) {
            case 1:
                return "释放" + msg;
            case 2:
                return "正在加载...";
            default:
                return "下拉" + msg;
        }
    }
}
