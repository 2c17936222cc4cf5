/*
 * Holds one form question: type, title, free answer, offered options and selected options.
 */
package dranodor.ui.model.form;

import java.util.ArrayList;

import modulebase.ui.event.LoginEvent;

public class FormItem extends LoginEvent {

    public int type;
    public String title;
    public String answer;
    public ArrayList<String> options;
    public ArrayList<String> selectedOptions;
}
