/*
 * Carries a single index value on top of the LoginEvent base.
 */
package dranodor.ui.model;

import modulebase.ui.event.LoginEvent;

public class IndexItem extends LoginEvent {
    public int index;
}
