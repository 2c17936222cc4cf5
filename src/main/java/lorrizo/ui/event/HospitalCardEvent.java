/*
 * EventBus message carrying a hospital card with a type and an index, targeted through LoginEvent.
 */
package lorrizo.ui.event;

import modulebase.net.res.pat.HospitalCard;
import modulebase.ui.event.LoginEvent;

public class HospitalCardEvent extends LoginEvent {

    public int type;
    public int index;
    public HospitalCard hospitalCard;

}
