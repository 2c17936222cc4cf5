/*
 * Waiting patient entry whose status code is mapped to display text.
 */
package mroom.net.res.waiting;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import modulebase.net.res.MBaseResult;

@JsonIgnoreProperties(ignoreUnknown =true)
public class WaitingsRes extends MBaseResult {
    public String compatGender; //性别
    public String module; //模块名称
    public String outpatientNo; //门诊No
    public String patId;

    public String patAvatar; //候诊患者头像
    public String waitingStatus; //候诊状态
    public String compatName; //候诊患者姓名
    public String id; //等待id；
    public String compatId;

    /**
     * Maps the code to text, for example "INTOVIDEO" gives "就诊中" and "WAITING_INTOVIDEO" gives
     * "已进入视频等待". Null, empty, "WAITING" and any unrecognized code all give "", so only in-video
     * states produce visible text.
     */
    public String getWaitingStatus() {
        if (TextUtils.isEmpty(waitingStatus)) {
            return "";
        }
        switch (waitingStatus) {
            case "WAITING":
                return "";
            case "WAITING_INTOVIDEO":
                return "已进入视频等待";
            case "INTOVIDEO":
                return "就诊中";
            default:
                return "";
        }
    }
}
