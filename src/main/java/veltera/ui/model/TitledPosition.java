/*
 * LoginEvent subclass carrying a list position and a title string.
 */
package veltera.ui.model;

import modulebase.ui.event.LoginEvent;

/**
 * 有标题和位置信息的模型对象
 */
public class TitledPosition extends LoginEvent {
    public int position;
    public String title;

}
