/*
 * Carries an index and its label on top of LoginEvent.
 */
package dranodor.ui.model.select;

import modulebase.ui.event.LoginEvent;

public class SelectItem extends LoginEvent {
    public int index;
    public String label;


}
