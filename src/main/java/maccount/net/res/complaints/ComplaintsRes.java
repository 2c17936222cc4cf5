/*
 * Complaint or suggestion record returned by the server, with display getters that turn raw fields
 * into the text and colours a list item shows. appealType decides the label and both appeal
 * colours, and any value other than "COMPLAINT" is treated as a suggestion. dealStatus picks the
 * status text and its colour. Colour getters resolve resources through the Context passed in.
 */
package maccount.net.res.complaints;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.time.DateUtil;

import java.util.ArrayList;
import java.util.Date;

import maccount.R;

import modulebase.net.res.MBaseResult;
import modulebase.net.res.loading.AttaRes;

public class ComplaintsRes extends MBaseResult {

    public String id;

    public String appealType;//诉求类型,建议,投诉   COMPLAINT,SUGGESTION

    public String hosId;//投诉医院id

    public String hosName;//医院名称

    public String complaintName;//被投诉人

    public String complainter;//投诉人姓名

    public String complainterMobile;//投诉人手机号

    public Date happenTime;//事发时间

    public String suggestType;//建议内容类型，（点评勾选状态）

    public String suggestTitle;//建议标题

    public Date suggestTime;

    public String suggestContent;//建议内容

    public ArrayList<AttaRes> attas;//附件

    public boolean dealStatus;//处理状态 false未处理  true已处理

    public String dealName;//处理人姓名

    public String dealContent;//处理内容

    public Date createTime;

    public String creatorId;

    public String creatorType;

    public Date modifyTime;

    public String modifierId;

    public String modifierType;

    @JsonIgnoreProperties
    public String getSuggestTitle() {
        // Null or empty titles show the placeholder "暂无" instead of a blank.
        return TextUtils.isEmpty(suggestTitle) ? "暂无" : suggestTitle;
    }

    @JsonIgnoreProperties
    public String getDealName() {
        // String concatenation turns a null dealName into the text "null" after the prefix.
        return "处理人：" + dealName;
    }

    @JsonIgnoreProperties
    public String getAppealType() {
        // Only the exact string "COMPLAINT" maps to 投诉; null, lowercase or any other value falls
        // to 建议.
        return TextUtils.equals(appealType, "COMPLAINT") ? "投诉" : "建议";
    }

    @JsonIgnoreProperties
    public int getAppealTypeBgColor(Context co) {
        // Uses the same test as getAppealType, so the label and background colour always agree.
        return TextUtils.equals(appealType, "COMPLAINT") ? ContextCompat.getColor(co, R.color.colord_e0f1ff) : ContextCompat.getColor(co, R.color.colord_ffecdf);
    }

    @JsonIgnoreProperties
    public int getAppealTypeTextColor(Context co) {
        return TextUtils.equals(appealType, "COMPLAINT") ? ContextCompat.getColor(co, R.color.mbaseHomophony1) : ContextCompat.getColor(co, R.color.colord_f96a0e);
    }

    @JsonIgnoreProperties
    public String getTime() {
        // Formats happenTime, not suggestTime or createTime, in DateUtil's date-time format.
        return DateUtil.formatDate(happenTime, DateUtil.DATE_TIME_FORMAT);
    }

    @JsonIgnoreProperties
    public String getStatus() {
        return dealStatus ? "已处理" : "待处理";
    }

    @JsonIgnoreProperties
    public int getStatusTextColor(Context co) {
        // A handled record uses the same colour resource as a complaint's text, and a pending one
        // uses color99.
        return dealStatus ? ContextCompat.getColor(co, R.color.mbaseHomophony1) : ContextCompat.getColor(co, R.color.color99);
    }


}
