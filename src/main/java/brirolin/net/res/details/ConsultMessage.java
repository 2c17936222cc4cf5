/*
 * Deserialized chat message of a consultation, whose replyContent holds a JSON object for some
 * content types. Getters lazily parse that content into an article or examination object and cache
 * it. Others format a millisecond duration as minutes and seconds and classify the message.
 * getNurseData and getContinuedData copy fields out of NURSE and RECIPE payloads into public
 * fields, and they fill them only when called.
 */
package brirolin.net.res.details;

import android.text.TextUtils;

import com.common.json.JsonUtil;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.other.MoneyUtil;

import java.io.Serializable;
import java.util.Date;

import brirolin.net.res.other.ChatExamine;

import modulebase.data.ArticleBean;

import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultMessage implements Serializable {

    public String consultId;//咨询ID
    public String replierId;
    public String docId;
    /**
     * 发送角色
     */
    public String replierType;
    public String replyContent;
    /**
     * 内容类型
     */
    public String replyContentType;

    private ArticleBean chatArticle;
    private ChatExamine chatExamine;
    /**
     * 消息类型，USER;SYS;
     */
    public String msgLevel;
    /**
     * 发送时间
     */
    public Date createTime;
    /**
     * 回复时间
     */
    public Date replyTime;
    public Boolean hasAtta;

    /**
     * 是否已读
     */
    public Boolean isRead;

    public String duration;
    public int sendType;
    public String sendId;

    public String serviceTitle; //护士推荐标题

    public String serviceMsg; //护士推荐内容

    public String serviceName; //护士名字

    public String serviceId; //护士推荐id

    public String recipeDiagnosis; //复诊信息 recipeDiagnosis

    public String recipeOrderId; //复诊信息订单 recipeOrderId

    public boolean is7NError;

    public String localityPath;//本地路径
    public String clientStr;


    public String getDuration() {
        if (TextUtils.isEmpty(duration)) {
            return "";
        }
        // Duration is in milliseconds, and text that cannot be parsed counts as 0. So "125000" is
        // 125 s and gives "2′5″", "60000" gives "1′", and anything under 1000 gives an empty
        // string.
        int times = MoneyUtil.parseInt(duration, 0);
        int seconds = times / 1000;
        String des = "";
        int minute = seconds / 60;
        if (minute > 0) {
            des += minute + "′";
        }
        seconds = seconds % 60;
        if (seconds > 0) {
            des += seconds + "″";
        }
        return des;
    }

    public ArticleBean getArticle() {
        if (chatArticle == null) {
            // getArticle and getExamine both parse the same replyContent, each into its own type.
            chatArticle = JsonUtil.fromJson(replyContent, ArticleBean.class);
        }
        if (chatArticle == null) {
            // A null parse result falls back to an empty article, which is cached. So the method
            // never returns null and does not parse again.
            chatArticle = new ArticleBean();
        }
        return chatArticle;
    }

    public ChatExamine getExamine() {
        if (chatExamine == null) {
            chatExamine = JsonUtil.fromJson(replyContent, ChatExamine.class);
        }
        if (chatExamine == null) {
            chatExamine = new ChatExamine();
        }
        return chatExamine;
    }

    public void setChatExamine(ChatExamine chatExamine) {
        this.chatExamine = chatExamine;
    }

    public Date getReplyTime() {
        // Messages without a reply time fall back to their creation time.
        if (replyTime == null) {
            return createTime;
        }
        return replyTime;
    }

    public String getMsgType() {
        // An empty content type gives "TEXT" at any level. Type "IMAGE" with level "USER" gives
        // "IMAGE", and with any other level, including null, gives "SYS".
        if (TextUtils.isEmpty(replyContentType)) {
            return "TEXT";
        } else if ("USER".equals(msgLevel)) {
            return replyContentType;
        } else {
            return "SYS";
        }
    }

    @JsonIgnore
    public void getNurseData() {
        if ("NURSE".equals(replyContentType)) {
            try {
                // Each get throws JSONException on a missing key. Fields read before that key are
                // already overwritten, while later ones keep their old values; docId is
                // overwritten too.
                JSONObject jsonObject = new JSONObject(replyContent);
                serviceTitle = jsonObject.get("title").toString();
                serviceMsg = jsonObject.get("content").toString();
                serviceName = jsonObject.get("name").toString();
                serviceId = jsonObject.get("id").toString();
                docId = jsonObject.get("docId").toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JsonIgnore
    public void getContinuedData() {
        if ("RECIPE".equals(replyContentType)) {
            try {
                JSONObject jsonObject = new JSONObject(replyContent);
                // The same partial update applies: if recipeOrderId is missing, recipeDiagnosis
                // has already been replaced.
                recipeDiagnosis = jsonObject.get("recipeDiagnosis").toString();
                recipeOrderId = jsonObject.get("recipeOrderId").toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
