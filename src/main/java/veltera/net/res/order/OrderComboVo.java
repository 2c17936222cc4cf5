/*
 * Order view object for a health-check combo that Jackson fills, ignoring unknown JSON properties.
 * It holds combo, institution, examinee, payment and status fields as read. The getters turn raw
 * values into display text: orderStatus picks a status label and a hint, payFee becomes a ¥
 * amount, and tradeChannel becomes a payment-method name. surplusPaytime becomes a
 * minutes-and-seconds countdown, which the WAIT_PAY hint embeds.
 */
package veltera.net.res.order;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.other.SpannableUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import veltera.net.res.organization.OrganizationVo;

import modulebase.utile.other.MoneyFormatter;

/**
 * 套餐
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderComboVo implements Serializable {

    public String comboName;
    public String comboTypeName;
    public String comboLabel;
    public int healthcheckFee;
    public Date healthcheckTime;
    public String comboSimpleDescription;
    public int comboPrice;
    public int payFee;
    //机构
    public OrganizationVo orgInfo;
    //核对
    public String compatId;
    public String compatIdcard;
    public String compatIdcardType;
    public String compatMobile;
    public String compatGender;
    public String compatName;
    public String maritalStatus;
    public String remark;
    //支付
    public String orderNo;
    /**
     * 订单状态
     * WAIT_PAY：待支付
     * WAIT_CHECK：待体检
     * COMPLETE：已完成
     * CANCEL:已取消
     **/
    public String orderStatus;
    public String modifierId;
    public String modifierType;
    public String cancelReason;
    public String bookHosId;
    public String healthcheckId;
    public String cancelerType;
    public String cancellerId;
    public Date payTime;

    /**
     * Remaining payment time; getWaitTime hands it to SimpleDateFormat, which reads it as
     * milliseconds.
     */
    public Long surplusPaytime;//剩余支付时间
    public String numId;//卫生机构号源id
    public String comboPic;//套餐图片
    public String creatorType;
    public String patId;
    public String hosName;//体检机构名称
    public String hosAddress;//体检机构地址
    public String hosAreaCode;//区域id
    public Date modifyTime;

    public String creatorId;
    public String id;
    public Date createTime;
    public String hosId;
    public int compatAge;


    /**
     * Formats payFee with MoneyFormatter.formatCents and drops an all-zero fraction. For example,
     * "128.00" is shown as "¥ 128", while "128.50" keeps its decimals.
     */
    public String getPayFee() {
        String price = MoneyFormatter.formatCents(payFee);
        if (!TextUtils.isEmpty(price)) {
            String[] pss = price.split("\\.");
            if (pss != null && pss.length == 2) {
                if ("00".equals(pss[1])) {
                    price = pss[0];
                }
            }
        }
        return "¥ " + price;
    }

    /**
     * Maps the four known orderStatus codes to Chinese labels; any other code yields an empty
     * string.
     */
    public String getPayStatus() {
        String status = "";
        switch (this.orderStatus) {
            case "WAIT_PAY"://待支付
                status = "待付款";
                break;
            case "WAIT_CHECK"://待体检
                status = "待体检";
                break;
            case "COMPLETE"://已完成
                status = "已完成";
                break;
            case "CANCEL"://已取消
                status = "已取消";
                break;
            default:
                break;
        }
        return status;
    }

    /**
     * WAIT_PAY gets three colored pieces with the getWaitTime countdown in blue in the middle. The
     * other known states get fixed plain text, and any other code gets an empty span.
     */
    public Spanned getPayStatusInfo() {
        Spanned spanned;
        switch (this.orderStatus) {
            case "WAIT_PAY"://待支付
                spanned = SpannableUtil.buildColorText(new String[]{"#333333", "#0893FF", "#333333"},
                        new String[]{"请在", getWaitTime(), "内付款,超时自动取消"});
                break;
            case "WAIT_CHECK"://待体检
                spanned = new SpannableString("请在体检日期携带本人有效证件");
                break;
            case "CANCEL"://已取消
                spanned = new SpannableString("退款将在7-10工作日内返回您的支付账户");
                break;
            case "COMPLETE"://已完成
                spanned = new SpannableString("您已完成体检，可在三个工作日查看检验报告");
                break;
            default:
                spanned = new SpannableString("");
                break;
        }
        return spanned;
    }

    /**
     * Has two different fallbacks: an empty or null channel returns an empty string, while an
     * unrecognized channel returns null, so callers must handle both.
     */
    public String getPayType() {
        String payType = "";
        if (TextUtils.isEmpty(this.tradeChannel)) return payType;
        switch (tradeChannel) {
            case "ALIPAY":
                payType = "支付宝";
                break;
            case "ALIPAYCODE":
                payType = "支付宝扫码";
                break;
            case "WECHAT":
                //微信
                payType = "微信公众号支付";
                break;
            case "WECHATAPP":
                //微信APP支付
                payType = "微信app支付";
                break;
            case "WECHATMINI":
                //微信小程序支付
                payType = "微信小程序支付";
                break;
            default:
                payType = null;
                break;
        }
        return payType;
    }

    public String tradeChannel;//交易渠道支付方式


    public String getWaitTime() {
        return getDataFormatms1(surplusPaytime);
    }

    /**
     * Prints only the minute and second fields of s, so 125000 gives "02分05秒". Values of an hour
     * or more show only their part within the hour: 3725000 also gives "02分05秒".
     */
    public String getDataFormatms1(long s) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm分ss秒");
        // GMT keeps the value a pure duration; a local zone with a half-hour offset would add 30
        // to the minutes.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String result = sdf.format(s);
        return result;

    }

}
