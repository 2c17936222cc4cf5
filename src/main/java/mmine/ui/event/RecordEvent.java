/*
 * Event payload for record screens: type picks the action; record, text, history or visitId carry
 * its data.
 */
package mmine.ui.event;

import mmine.net.res.record.RecordHistoryRes;
import mmine.net.res.record.RecordVoRes;
import modulebase.ui.event.LoginEvent;

public class RecordEvent extends LoginEvent {

	//刷新列表
	public int type;//-1补充就诊id
	public RecordVoRes record;
	public String text;
	public RecordHistoryRes history;
	public String visitId;

}
