/*
 * Extends LoginEvent with only a public integer mode field added.
 */
package maccount.ui.model;

import modulebase.ui.event.LoginEvent;

public class PageState extends LoginEvent {
    public int mode;
}
