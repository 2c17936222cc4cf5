package modulebase.db.newmsg;

/**
 * The badge counters, kept in one row whose msgId is "100".
 */
public class MsgCountBean {
    private Long id;
    private String msgId = "100";
    private int unReadCount;
    private int consultCount;
    private int outpatientCount;
    private int messageBoxCount;

    public MsgCountBean(Long id, String msgId, int unReadCount, int consultCount, int outpatientCount,
                        int messageBoxCount) {
        this.id = id;
        this.msgId = msgId;
        this.unReadCount = unReadCount;
        this.consultCount = consultCount;
        this.outpatientCount = outpatientCount;
        this.messageBoxCount = messageBoxCount;
    }

    public MsgCountBean() {
    }

    /**
     * Sets the consult count to 0, here and in the stored row.
     */
    public void resetCount() {
        consultCount = 0;
        NewMsgService.setConsultCount(0);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getConsultCount() {
        return consultCount;
    }

    public void setConsultCount(int consultCount) {
        this.consultCount = consultCount;
    }

    public int getOutpatientCount() {
        return outpatientCount;
    }

    public void setOutpatientCount(int outpatientCount) {
        this.outpatientCount = outpatientCount;
    }

    public int getMessageBoxCount() {
        return messageBoxCount;
    }

    public void setMessageBoxCount(int messageBoxCount) {
        this.messageBoxCount = messageBoxCount;
    }

    /**
     * 其它消息（消息盒子）的未读数
     */
    public int getOtherCount() {
        return messageBoxCount;
    }
}
