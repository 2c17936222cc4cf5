package modulebase.data;

/**
 * Unread counts from the home page reply, handed to NewMsgService.updateCounts.
 */
public class MsgNew {
    public String countUnReadMessage;
    public String noReadCConsultMessage;
    public String noReadOutpatientMessage;
    public String countMessageBox;
}
