/*
 * Event object extending LoginEvent that carries one integer count.
 */
package veltera.ui.model;

import modulebase.ui.event.LoginEvent;

public class CountHolder extends LoginEvent {
    public int count;
}
