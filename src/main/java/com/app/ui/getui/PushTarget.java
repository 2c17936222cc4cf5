package com.app.ui.getui;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.event.LoginEvent;

/**
 * routeCode stays 0 unless a builder sets it; actions starts as an empty list.
 */
public class PushTarget {
    //类型
    public int routeCode;
    /**
     * 跳转的类
     */
    public Class<?> targetActivity;
    /**
     * 链接的事件
     */
    public List<LoginEvent> actions = new ArrayList<>();
}
