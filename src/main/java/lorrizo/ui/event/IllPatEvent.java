/*
 * EventBus message carrying a patient, a type and that patient's hospital cards, targeted through
 * LoginEvent; the card list starts empty, not null.
 */
package lorrizo.ui.event;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.pat.HospitalCard;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.event.LoginEvent;

public class IllPatEvent extends LoginEvent {

    public int type;
    public IllPatRes illPat;
    public List<HospitalCard> hospitalCards = new ArrayList<>();
}
