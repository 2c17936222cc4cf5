/*
 * Holds one doctor notice as read by Jackson, with unknown JSON fields ignored. It adds two
 * display helpers. One maps the notice type code to a Chinese label. The other builds a text for
 * the period the notice covers, from its dates.
 */
package brirolin.net.res.docs;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.time.DateUtil;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DocNoticeDetails implements Serializable {

    public String id;
    public String docId;
    public String creatorId;
    public String creatorType;
    public String noticeType;
    public String content;
    public Date noticeStartDate;
    public Date noticeEndDate;
    public Date createTime;
    public String restTime;

    /**
     * Returns the label for "REST_NOT" or "DOC_NOT" and an empty string for any other code,
     * including null, because equals is called on the constant.
     */
    public String getNoticeType(){
        String type = "";
        if ("REST_NOT".equals(noticeType)) {
            type = "停诊公告";
        }
        if ("DOC_NOT".equals(noticeType)) {
            type = "普通公告";
        }
        return type;
    }

    public String getTimeValid() {
        // A "DOC_NOT" notice shows only its creation date; its start and end dates are not used.
        if ("DOC_NOT".equals(noticeType)) {
            return  DateUtil.formatDate(createTime, DateUtil.DATE_FORMAT);
        }
        // With neither date set, no text is shown.
        if (noticeEndDate==null&&noticeStartDate==null){
            return "";
        }

        String time1="";
        String time2="";
        String time = "";

        if (noticeStartDate!=null){
            time1  =DateUtil.formatDate( noticeStartDate, DateUtil.DATE_FORMAT);
        }
        if (noticeEndDate!=null){
            time2  =DateUtil.formatDate( noticeEndDate, DateUtil.DATE_FORMAT);
        }
        // If start and end format to the same text, only one is shown. For formatted A and B the
        // result is "A ~ B". If only one date is set, the result is that date alone.
        if (time1.equals(time2)) {
            time2 = "";
        }
        time += time1;
        if (!TextUtils.isEmpty(time1) && !TextUtils.isEmpty(time2)) {
            time += " ~ " + time2;
        } else {
            time += time2;
        }
        return time;
    }
}
