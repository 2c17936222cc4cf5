/*
 * MePrescriptionFragment reloads any page when pageIndex is 1, otherwise only statuses 0 and 2.
 */
package evnelia.ui.event;

import modulebase.ui.event.LoginEvent;

/**
 * 页面刷新事件
 */
public class PageRefreshEvent  extends LoginEvent{
    public int pageIndex;
}
