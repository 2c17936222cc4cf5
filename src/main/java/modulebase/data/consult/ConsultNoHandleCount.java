/*
 * Holds consultation counters by state, deserialized by Jackson; three getters turn a count into
 * display text.
 */
package modulebase.data.consult;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultNoHandleCount implements Serializable {
    public int noHandleDeptConsultCount;
    public int noReadMessageCount;//未读消息数
    public int goingConsultCount = 0;//所有进行中咨询数
    public int alreadyReplyConsultCount;//所有已回复咨询数
    public int noHandleConsultCount;//未处理诊数
    public int needCommentConsultCount;//未评价诊数
    public int needPayConsultCount;//待支付


    /**
     * Zero becomes an empty string and any other count becomes its decimal text, e.g. 3 gives "3".
     * The other two getters follow the same rule.
     */
    public String getNeedPayConsultCount() {
        if (needPayConsultCount == 0) {
            return "";
        }
        return String.valueOf(needPayConsultCount);
    }

    public String getgoingConsultCount() {
        if (goingConsultCount == 0) {
            return "";
        }
        return String.valueOf(goingConsultCount);
    }

    public String getNeedCommentConsultCount() {
        if (needCommentConsultCount == 0) {
            return "";
        }
        return String.valueOf(needCommentConsultCount);
    }
}
