package modulebase.ui.event;

/**
 * 预约服务选中医生
 */
public class ReservationEvent extends LoginEvent {
    public String docId;
    public String docName;
    public String docTitle;
    public String deptName;
}
