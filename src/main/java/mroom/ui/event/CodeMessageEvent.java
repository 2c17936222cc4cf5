/*
 * Event carrying an integer code and a message text, built on LoginEvent.
 */
package mroom.ui.event;

import modulebase.ui.event.LoginEvent;

public class CodeMessageEvent extends LoginEvent {

    public int code;
    public String message;
}
