package modulebase.ui.event;

import modulebase.net.res.pat.IllPatRes;

/**
 * 就诊人刷新
 */
public class PatRefreshEvent extends LoginEvent {
    public IllPatRes data;
}
