/*
 * A LoginEvent subtype carrying one extra public integer, mode.
 */
package maccount.ui.model;

import modulebase.ui.event.LoginEvent;

public class TabState extends LoginEvent {
    public int mode;
}
