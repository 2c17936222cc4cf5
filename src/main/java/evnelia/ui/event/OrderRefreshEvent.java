/*
 * A LoginEvent carrying one integer action code for its subscribers.
 */
package evnelia.ui.event;

import modulebase.ui.event.LoginEvent;

public class OrderRefreshEvent  extends LoginEvent {
    public int action;
}
