/*
 * LoginEvent carrying a GhBespeakList booking with a selection flag, content, title and kind.
 */
package mhos.ui.event;

import mhos.net.res.registered.GhBespeakList;
import modulebase.ui.event.LoginEvent;

public class BookingArgs extends LoginEvent {
    public GhBespeakList bespeak;

    public boolean selected;

    public String content;
    public String title;
    public int kind;
}
