package modulebase.ui.event;

/**
 * 就诊人档案事件
 */
public class PatRecordEvent extends LoginEvent {
}
