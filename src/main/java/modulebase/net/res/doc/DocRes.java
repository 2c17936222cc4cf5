/*
 * Doctor profile read from JSON, with getters that turn raw fields into display text.
 * getConsultType and getContinuedPrice search the nested UserDocServe entries by moduleId and take
 * each price from getPriceDiscount. The count getters replace an empty value with "0" in the field
 * itself. @JsonIgnore keeps the computed list and hint methods out of Jackson's properties.
 */
package modulebase.net.res.doc;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.other.MoneyUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import modulebase.utile.other.MoneyFormatter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DocRes implements Serializable {
    public String deptName;
    public String docName;
    public String deptId;
    public String teamId;
    public String docAvatar; //=医生头像
    public String docResume; //=主要工作履历
    public String docQrcode; //=医生二维码
    public String serveNames; //=服务项目（提供资讯,会诊服务）
    public String docGender; //=M/F/UNKNOWN
    public String docId;
    public String docSkill; //=主要专长
    public String docScoure;
    public String docStatus;
    public String docDegree; //=行政等级
    public boolean famous; //=true/false 名医
    public String memLevel; //=医生推荐级别
    public String id;
    public String creatorId;
    public String creatorType;
    public Date createTime;
    public String showIndex;
    public String docTitle; //=职称
    public int consultCanReplyNumber;
    public int continuationCanReplyNumber;

    public String hosId; //医生真实所在的医院ID
    public String hosName; //医生真实所在的医院
    public String averageReplyTime; //=平均回复时长

    public String commentNum; //=评论数
    public String bookHosId;
    private String fansNum; //=粉丝数
    public String bookDeptId;
    public String bookDocId;
    public String bookHosName; //=用户所在的医院（我的医院）
    public String appQrcode; //App分享二维码
    public String appCardPic;
    public String docType; //=普通医生
    public String subDocType; //=INFO/补充说明 USER UNKNOWN DOC NURSE INFO
    public String docWords; //=寄语
    public String docWordsMedia; //=media id
    public String docCardPic;
    public boolean netNurse; //=true/false 网络护士
    private String serveNum;
    private String patNum;
    public List<UserDocServe> userDocServes;
    public String docRecipeAuthority;
    public boolean isInDocNames; //是否在名医工作室
    public boolean hasFollow; //是否已关注
    public boolean isRecommend;//是否推荐到公众号关注
    public Boolean follow;
    public String outpatientTime;
    public int hourFee; //咨询费，分

    @JsonIgnore
    public List<String> getServiceNamesList() {
        // Null or empty input gives a new empty list. Otherwise the text is split on commas, so
        // "a,b" gives [a, b]; Arrays.asList returns a fixed-size list.
        if (TextUtils.isEmpty(serveNames))
            return new ArrayList<>();
        return Arrays.asList(serveNames.split(","));
    }

    @JsonIgnore
    public List<String> getConsultType() {
        // Collects up to three priced labels in a fixed order: picture-text, then video, then
        // continuation. For each kind only the first matching service counts.
        List<String> list = new ArrayList<>();
        if (userDocServes == null) {
            return list;
        }
        for (UserDocServe serve : userDocServes) {
            if ("CONSULT_PIC".equals(serve.moduleId)) {
                String priceDiscount = "￥" + serve.getPriceDiscount();
                // The list is still empty here, so inserting at 0 simply makes this the first
                // label.
                list.add(0, "图文" + priceDiscount);
                break;
            }
        }
        for (UserDocServe serve : userDocServes) {
            if ("CONSULT_VIDEO".equals(serve.moduleId)) {
                String priceDiscount = "￥" + serve.getPriceDiscount();
                list.add("视频" + priceDiscount);
                break;
            }
        }
        for (UserDocServe serve : userDocServes) {
            if ("CONSULT_CONTINUATION".equals(serve.moduleId)) {
                String priceDiscount = "￥" + serve.getPriceDiscount();
                list.add(list.size(), "续方" + priceDiscount);
                break;
            }
        }
        // Separators go between the labels: [图文￥10, 视频￥20] becomes [图文￥10, |, 视频￥20]. With three
        // labels, inserting at 1 and then at 3 gives label, |, label, |, label. A single label
        // gets no separator.
        if (list.size() == 2) {
            list.add(1, "|");
        } else if (list.size() == 3) {
            list.add(1, "|");
            list.add(3, "|");
        }
        return list;
    }

    @JsonIgnore
    public String getContinuedPrice() {
        // With no continuation service only the prefix is returned. Otherwise the price and the
        // reply limit follow it, e.g. price text 30 with limit 5 gives 在线续方价格：￥30/5条.
        String continuedPrice = "";
        if (userDocServes != null) {
            for (UserDocServe serve : userDocServes) {
                if ("CONSULT_CONTINUATION".equals(serve.moduleId)) {
                    String price = "￥" + serve.getPriceDiscount();
                    continuedPrice = price + getContinuedReplyNumber();
                    break;
                }
            }
        }
        return "在线续方价格：" + continuedPrice;
    }

    @JsonIgnore
    public String getContinuedReplyNumber() {
        // A limit of zero or below gives empty text, so no "/n条" suffix is shown.
        if (continuationCanReplyNumber < 1) return "";
        return "/" + continuationCanReplyNumber + "条";
    }

    public String getGender() {
        String nurse = "未知";
        // Any value other than M or F, null included, stays 未知.
        nurse = "M".equals(docGender) ? "男" : nurse;
        nurse = "F".equals(docGender) ? "女" : nurse;
        return nurse;
    }

    public String getIsDocNusText() {
        // Only the exact value NURSE reads as nurse; every other value, null included, reads as
        // doctor.
        return "NURSE".equals(subDocType) ? "护士" : "医生";
    }

    @JsonIgnore
    public String getDocScoureHint() {
        String evaluate = docScoure;
        // A score that parses to 0.0, which is also the default given to parseDouble, shows 暂无评价
        // instead of the raw text.
        if (MoneyUtil.parseDouble(docScoure, 0.0) == 0.0) {
            evaluate = "暂无评价";
        }
        return evaluate;
    }

    @JsonIgnore
    public String getEvaluateHint() {
        // commentNum "12" gives 12个评价, while a value that parses to 0.0 gives 暂无评价.
        String evaluate = commentNum + "个评价";
        if (MoneyUtil.parseDouble(commentNum, 0.0) == 0.0) {
            evaluate = "暂无评价";
        }
        return evaluate;
    }

    public String getFansNum() {
        if (TextUtils.isEmpty(fansNum)) {
            // Writes "0" back into the field, so later reads through this getter see "0" as well.
            fansNum = "0";
        }
        return fansNum;
    }

    public String getServeNum() {
        if (TextUtils.isEmpty(serveNum)) {
            serveNum = "0";
        }
        return serveNum;
    }


    public String getPatNum() {
        if (TextUtils.isEmpty(patNum)) {
            patNum = "0";
        }
        return patNum;
    }

    public String getHourFee() {
        // Turns the cent amount into text through formatCents; the int field itself is left
        // unchanged.
        return MoneyFormatter.formatCents(Long.valueOf(hourFee));
    }

    public boolean isDocRecipeAuth() {
        // True when the value contains OPEN anywhere in it; null or empty gives false.
        return !TextUtils.isEmpty(docRecipeAuthority) && docRecipeAuthority.contains("OPEN");
    }
}
