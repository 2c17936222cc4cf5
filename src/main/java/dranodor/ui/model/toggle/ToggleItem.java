/*
 * Carries a label and whether it is selected, on LoginEvent.
 */
package dranodor.ui.model.toggle;

import modulebase.ui.event.LoginEvent;

public class ToggleItem extends LoginEvent {
    public boolean selected;
    public String label;
}
