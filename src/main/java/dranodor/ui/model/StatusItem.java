/*
 * Carries a status code and its name on top of LoginEvent.
 */
package dranodor.ui.model;

import modulebase.ui.event.LoginEvent;

public class StatusItem extends LoginEvent {
    public int status;
    public String name;
}
