/*
 * Event carrying a result code and a bespeak list, built on LoginEvent.
 */
package mroom.ui.event;

import modulebase.ui.event.LoginEvent;

import mroom.net.res.order.GhBespeakList;

public class BespeakEvent extends LoginEvent {

    public int code;

    public GhBespeakList bespeakList;

}
