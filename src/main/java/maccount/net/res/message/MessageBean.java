/*
 * One row of the user's message list, with two view helpers. getCountUnread gives the unread badge
 * text, and getMessageTitleIcon picks the row icon from pushType. Unknown JSON fields are ignored
 * during parsing.
 */
package maccount.net.res.message;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

import maccount.R;

import modulebase.net.res.MBaseResult;

/**
 * @description 消息列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageBean extends MBaseResult {

    public String id;

    public String userId;

    public String userType;

    public String pushType;

    public String messageTitle;

    public String messageJson;

    public String messageBody;

    public String picUrl;

    public Date createTime;

    public boolean isread;

    public Date readTime;

    public int countUnread;

    @JsonIgnoreProperties
    public String getCountUnread() {
        // The badge text is non-empty only for pushType "OTHER" with a non-zero count. For
        // example, OTHER with 3 gives "3", while BOOK with 3 or OTHER with 0 gives "".
        return countUnread == 0 ? "" : TextUtils.equals(pushType, "OTHER") ? "" + countUnread : "";
    }

    @JsonIgnoreProperties
    public int getMessageTitleIcon() {
        // A switch on a null String throws NullPointerException, so null and empty types are
        // caught here and get the same icon as OTHER.
        if (TextUtils.isEmpty(pushType)) {
            return R.drawable.maccount_message_icon4;
        }
        switch (pushType) {
            case "RECIPE":
                return R.drawable.maccount_message_icon1;
            case "NURSE":
                return R.drawable.maccount_message_icon2;
            case "SERVE":
                return R.drawable.maccount_message_icon3;
            // default falls through into the OTHER case, so any unlisted pushType also gets icon4.
            default:
            case "OTHER":
                return R.drawable.maccount_message_icon4;
            case "BOOK":
                return R.drawable.maccount_message_icon5;
            case "CONSULT":
                return R.drawable.maccount_message_icon6;
        }
    }

}
