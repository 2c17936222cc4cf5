package modulebase.ui.event;

import modulebase.net.res.pat.IllPatRes;

/**
 * 选中就诊人
 */
public class PatSelectedEvent extends LoginEvent {
    public IllPatRes pat;
}
