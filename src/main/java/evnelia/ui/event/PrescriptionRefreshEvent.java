/*
 * MePrescriptionFragment reloads on refreshType 1, and only on pages with status 0 or 1.
 */
package evnelia.ui.event;

import modulebase.ui.event.LoginEvent;

/**
 * 处方刷新事件
 */

public class PrescriptionRefreshEvent extends LoginEvent {
    public int refreshType;
}
