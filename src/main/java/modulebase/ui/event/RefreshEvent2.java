package modulebase.ui.event;

import modulebase.net.res.pat.IllPatRes;

/**
 * 就诊人变更事件，data为变更的就诊人
 */
public class RefreshEvent2 extends LoginEvent {
    public IllPatRes data;
    public String hosId;
}
