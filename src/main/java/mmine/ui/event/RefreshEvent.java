/*
 * Refresh signal whose type defaults to 1, plus an optional message.
 */
package mmine.ui.event;

import modulebase.ui.event.LoginEvent;

public class RefreshEvent extends LoginEvent {

	//刷新列表
	public int type=1;


	public String message;


}
