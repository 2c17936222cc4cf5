/*
 * A LoginEvent carrying a title, a patient record and a list of labels.
 */
package evnelia.ui.event;

import java.util.List;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.event.LoginEvent;

public class IllPatientEvent extends LoginEvent{
    public String title;
    public IllPatRes patRes;
    public List<String> labels;

}
