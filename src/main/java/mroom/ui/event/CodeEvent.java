/*
 * Event carrying only an integer code, built on LoginEvent.
 */
package mroom.ui.event;

import modulebase.ui.event.LoginEvent;

public class CodeEvent extends LoginEvent {
    public int code;
}
