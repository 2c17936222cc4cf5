/*
 * LoginEvent that carries one int index.
 */
package mhos.ui.event;

import modulebase.ui.event.LoginEvent;

public class IndexArgs extends LoginEvent {
    public int index;
}
