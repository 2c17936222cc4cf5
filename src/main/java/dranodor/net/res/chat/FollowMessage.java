/*
 * Represents one chat message that Jackson reads from JSON and derives display values from it.
 * msgType decides how msgContent is read: as plain text, wrapped in a single-element list by
 * getUrls, or parsed lazily from JSON into article, examine or consult beans that are cached in
 * fields after the first successful parse. getLastChatContent builds a preview label, getDuration
 * formats an audio length, and getContinuedData fills the recipe fields from a RECIPE message's
 * JSON, so it must be called before those fields are read.
 */
package dranodor.net.res.chat;

import android.text.TextUtils;

import com.common.json.JsonUtil;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.other.MoneyUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import modulebase.data.chat.ChatArticleBean;
import modulebase.data.chat.ChatConsultBean;
import modulebase.data.chat.ChatExamineBean;

import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowMessage implements Serializable {
    public String msgReciverId;
    public String msgReciverType;
    public String msgSenderId;
    public String msgSenderType;
    public String msgType;
    public String msgContent;
    public String msgLevel;
    public String msgViewType;
    public Boolean msgReadStatus;
    public Date msgReadTime;
    public Date createTime;
    public String clientStr;
    public String localityPath;//本地路径
    public String duration;
    public String sendId;
    public int sendType;//发送状态
    public String followDocpatId;//关注病友ID
    public String recipeDiagnosis;//处方病症
    public String recipeOrderId;//处方订单ID
    public boolean is7NError;//是否为文件上传url失败
    private ChatArticleBean chatArticle;
    private ChatExamineBean chatExamine;
    @JsonIgnore
    ChatConsultBean consultBean;

    public String getLastChatContent() {
        String content = "";
        // A switch on a null String throws NullPointerException, so null is replaced with "" and
        // written back to the field; "" then falls through to the default label.
        if (msgType == null) {
            msgType = "";
        }
        switch (msgType) {
            case "TEXT":
                content = msgContent;
                break;
            case "ARTICLE":
                content = "[文章]";
                break;
            case "PIC":
                content = "[图片]";
                break;
            case "AUDIO":
                content = "[语音]";
                break;
            case "INSPECT":
                content = "[检验]";
                break;
            case "CHECK":
                content = "[检查]";
                break;
            case "CONSULT":
                String consulyLast = "[咨询]";
                // The consult label is refined by the parsed bean's consultType; if parsing yields
                // null, the generic consult label stays.
                ChatConsultBean bean = getConsultMsg();
                if (bean != null) {
                    if ("VIDEO".equals(bean.consultType)) {
                        consulyLast = "[视频咨询]";
                    } else if ("CONTINUATION_CONSULT".equals(bean.consultType)) {
                        consulyLast = "[在线续方]";
                    }
                }
                content = consulyLast;
                break;
            case "RECIPE":
                content = "医生为您开具了处方";
                break;

            default:
                content = "升级版本查看";
                break;
        }
        return content;
    }

    /**
     * Despite its name it returns a boolean, true when the sender type is "PAT", the same test as
     * isMeSender.
     */
    public boolean getMsgSenderType() {
        return "PAT".equals(msgSenderType);
    }

    public String getMsgType() {
        return msgType;
    }

    /**
     * The list always has exactly one element, even when msgContent is null.
     */
    public ArrayList<String> getUrls() {
        ArrayList<String> list = new ArrayList<>();
        list.add(msgContent);
        return list;
    }

    public String getDuration() {
        if (TextUtils.isEmpty(duration)) return "";
        String back = "";
        // duration is taken as milliseconds and cut to whole seconds; an unparsable value gives 0.
        // Example: "95000" is 95 s, which passes the 10, 30 and 60 checks, so three full-width
        // spaces of padding are added.
        int du = (int) (MoneyUtil.parseLong(duration, 0l) / 1000);
        if (du > 10) back += "　";
        if (du > 30) back += "　";
        if (du > 60) back += "　";
        if (du > 120) back += "　";
        // Continuing 95 s: min = 1 gives "1′", the remainder 35 gives "35″", and the result is
        // "1′35″" followed by the padding.
        int min = du / 60;
        String minStr = "";
        if (min > 0) {
            minStr = min + "′";
        }
        du = du % 60;
        String duStr = "";
        // A zero remainder is left out: 120000 ms gives "2′" with three spaces, since 120 is not
        // greater than 120. Under one second the result is an empty string.
        if (du > 0) duStr = du + "″";
        duStr = minStr + duStr;
        return duStr + back;
    }

    public ChatArticleBean getArticle() {
        // A failed parse leaves null, which is replaced by an empty bean, so getArticle never
        // returns null. getExamine has no such fallback, returns null and parses again on each
        // call until a parse succeeds.
        if (chatArticle == null) {
            chatArticle = JsonUtil.fromJson(msgContent, ChatArticleBean.class);
        }
        if (chatArticle == null)
            chatArticle = new ChatArticleBean();
        return chatArticle;
    }

    public ChatExamineBean getExamine() {
        if (chatExamine == null) {
            chatExamine = JsonUtil.fromJson(msgContent, ChatExamineBean.class);
        }
        return chatExamine;
    }

    //咨询复合信息
    @JsonIgnore
    public ChatConsultBean getConsultMsg() {
        if (consultBean == null) {
            consultBean = JsonUtil.fromJson(msgContent, ChatConsultBean.class);
        }
        return consultBean;
    }

    public void getContinuedData() {
        if ("RECIPE".equals(msgType)) {
            JSONObject object = null;
            try {
                // A missing key makes get throw JSONException, which is caught and printed; if
                // recipeDiagnosis fails, recipeOrderId is not assigned either.
                object = new JSONObject(msgContent);
                recipeDiagnosis = object.get("recipeDiagnosis").toString();
                recipeOrderId = object.get("recipeOrderId").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JsonIgnore
    public boolean isMeSender() {
        return "PAT".equals(msgSenderType);
    }
}
