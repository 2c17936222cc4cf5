/*
 * Event carrying an integer type code and a string value.
 */
package mmine.ui.event;

import modulebase.ui.event.LoginEvent;

public class TagEvent extends LoginEvent {

	public int type;
	public String value;

}
