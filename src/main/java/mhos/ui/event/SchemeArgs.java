/*
 * LoginEvent carrying one YyghYyxx appointment object.
 */
package mhos.ui.event;

import mhos.net.res.registered.YyghYyxx;
import modulebase.ui.event.LoginEvent;

public class SchemeArgs extends LoginEvent {
    public YyghYyxx appointment;
}
