/*
 * Chat payload describing a consultation, deserialized by Jackson with unknown JSON fields
 * ignored, whose getter turns the type code into a label.
 */
package modulebase.data.chat;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatConsultBean implements Serializable {
    public String consultType;
    public String consultContent;
    public String consultId;
    public String payFee;
    public int consultFee;

    /**
     * A null or empty type gives the generic 咨询. A non-empty code outside the five listed gives
     * the upgrade prompt rather than a blank.
     */
    public String getConsultType() {
        if (TextUtils.isEmpty(consultType)) {
            return "咨询";
        } else if ("PLATFORMPIC".equals(consultType)) {//极速咨询
            return "极速咨询";
        } else if ("ONE2ONEPIC".equals(consultType)) {//图文咨询
            return "图文咨询";
        } else if ("VIDEO".equals(consultType)) {//视频咨询
            return "视频咨询";
        } else if ("CONTINUATION_CONSULT".equals(consultType)) {//在线续方
            return "在线续方";
        } else if ("TEAMPIC".equals(consultType)) {//团队咨询
            return "团队咨询";
        } else {
            return "请升级新版本查看";
        }
    }
}
