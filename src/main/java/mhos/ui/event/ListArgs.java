/*
 * LoginEvent that carries one int list position.
 */
package mhos.ui.event;

import modulebase.ui.event.LoginEvent;

public class ListArgs extends LoginEvent {
    public int position;
}
