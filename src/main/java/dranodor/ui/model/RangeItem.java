/*
 * Event payload; VoiceListFragment reads minValue as an action code.
 */
package dranodor.ui.model;

import modulebase.ui.event.LoginEvent;

public class RangeItem extends LoginEvent {
    public int count;
    public String label;
    public int maxValue;
    public int minValue;
}
