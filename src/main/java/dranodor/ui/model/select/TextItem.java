/*
 * Carries a hint text that defaults to empty, on LoginEvent.
 */
package dranodor.ui.model.select;

import modulebase.ui.event.LoginEvent;

public class TextItem extends LoginEvent {
    public String hint = "";

}
