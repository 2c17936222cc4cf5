/*
 * Event carrying a result code and registration data, built on LoginEvent.
 */
package mroom.ui.event;

import modulebase.ui.event.LoginEvent;

import mroom.net.res.registered.RegistrationDataRes;

public class RegistrationEvent extends LoginEvent {

    public int code;

    public RegistrationDataRes registration;

}
