package com.galnonix.ui.event;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图界面的登记：MapActivity 创建时登记、销毁时注销（界面自己的 EventBus 注册不经过这里）
 */
public class EventManager {

    private static EventManager instance;
    private final List<Object> screens = new ArrayList<>();

    public static synchronized EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    public void register(Object screen) {
        if (!screens.contains(screen)) {
            screens.add(screen);
        }
    }

    public void unregister(Object screen) {
        screens.remove(screen);
    }
}
