/*
 * Holds one doctor notice read from JSON, ignoring unknown keys, and turns its type code and dates
 * into display text. getNoticeType maps the code to a label. getTimeValid shows the creation time
 * for DOC_NOT notices and a start-to-end range for every other type.
 */
package dranodor.net.res.docs;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.time.DateUtil;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DocNoticeDetails implements Serializable {

    public String id;
    public String docId;
    public String noticeType;   //公告类型
    public String content;//公告详细内容
    public String creatorType;
    public String creatorId;
    public String restTime;   //停诊所需字段
    public Date createTime;  //创建时间
    public Date noticeEndDate;  // 停诊结束时间
    public Date noticeStartDate;  //  停诊开始时间


    /**
     * 获取消息类型说明
     */
    public String getNoticeType() {
        String timeValid = "";
        // A null or unrecognised code matches neither check, so the label stays empty.
        if ("REST_NOT".equals(this.noticeType)) {
            timeValid = "停诊公告";
        }
        if ("DOC_NOT".equals(this.noticeType)) {
            timeValid = "普通公告";
        }
        return timeValid;

    }

    /**
     * 获取公告生效时间段
     */
    public String getTimeValid() {
        String timeValid = "";
        // Any other type, including null, takes the range branch below.
        if ("DOC_NOT".equals(this.noticeType)) {
            timeValid = DateUtil.format(this.createTime, DateUtil.DATE_TIME_FORMAT);
        } else {
            // When both dates are null the result stays an empty string.
            if (noticeEndDate != null || noticeStartDate != null) {

                String d1 = "";
                String d2 = "";
                if (noticeStartDate != null) {
                    d1 = DateUtil.format(noticeStartDate, DateUtil.DATE_TIME_FORMAT);
                }
                if (noticeEndDate != null) {
                    d2 = DateUtil.format(noticeEndDate, DateUtil.DATE_TIME_FORMAT);
                }


                // When start and end format to the same text, only the start is shown, rather than
                // "X ~ X".
                if (d1.equals(d2)) {
                    d2 = "";
                }
                timeValid = d1;
                String link = " ~ ";
                // The separator is dropped when either side is empty, so a lone start or a lone
                // end is shown without "~".
                if (TextUtils.isEmpty(timeValid) || TextUtils.isEmpty(d2)) {
                    link = "";
                }
                timeValid = timeValid + link + d2;
            }
        }
        return timeValid;
    }
}
