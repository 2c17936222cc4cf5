/*
 * Holds a registration record that Jackson fills, ignoring unknown properties, plus two cached
 * values that are never serialized. The first is a countdown taken from remainTime, which a caller
 * reads with getTime and lowers with setTimeSubtract. The second is a display state from getState,
 * worked out from ordertype and orderState. The other methods turn the raw strings into display
 * text.
 */
package mhos.net.res.registered;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.other.MoneyUtil;

import java.io.Serializable;

/**
 * 预约挂号记录
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GhBespeakList implements Serializable {

    public String patientid;

    public String patid;

    public String patvisitid;
    public String visitName;
    public String age;
    public String idcardtype;
    public String idcard;
    public String mobileno;
    public String sex;
    public String orgid;
    public String orderid;
    public String schid;
    public String bookDate;//时间
    public String ordertype;//预约类型 1按期号，2按日期预约
    public String bookTime;
    public String ampm;
    public String bookNo;//排号位置
    public String deptid;
    public String deptname;

    public String numid;

    public String numPassword;

    public String visittime;
    public String visitAddress;
    public String amount;
    public String docid;
    public String docname;
    public String id;

    public String remainTime;


    public String invoiceState;
    public String orderState;
    public String invoicenumber;
    public String paystate;


    public String hosName;

    // 剩余时间
    @JsonIgnore
    private int time = -1;

    /**
     * The time field starts at -1, meaning remainTime has not been parsed yet, so the first call
     * parses it with 0 as the fallback. A negative result is clamped to 0. For example, "90" gives
     * 90 and "-5" gives 0.
     */
    @JsonIgnore
    public int getTime() {
        if (time < 0) {
            time = MoneyUtil.parseInt(remainTime, 0);
        }
        if (time < 0) {
            time = 0;
        }
        return time;
    }
    @JsonIgnore
    public void setTime(int time) {
        this.time = time;
    }
    /**
     * Stops at 0. If time is still -1, getTime loads it first: with remainTime "90", the first
     * call leaves 89.
     */
    @JsonIgnore
    public void setTimeSubtract() {
        if (time == 0) {
            return;
        }
        time = getTime();
        time--;
    }

    /**
     * The first eight characters of bookDate are split as yyyyMMdd into yyyy-MM-dd and skipped if
     * shorter. ampm "1" or "2" adds a label, any other value adds nothing. bookNo is appended as
     * is.
     */
    public String getAMPM() {

        String ret = "";

        if (!TextUtils.isEmpty(bookDate) && bookDate.length() >= 8) {
            ret += bookDate.substring(0, 4);
            ret += "-" + bookDate.substring(4, 6);
            ret += "-" + bookDate.substring(6, 8);
        }

        if ("1".equals(ampm)) {
            ret += "   上午";
        }

        if ("2".equals(ampm)) {
            ret += "   下午";
        }

        return ret + "   " + bookNo + "号";
    }

    /**
     * Same yyyyMMdd slicing as getAMPM, with 年, 月 and 日 as separators. Returns "" when bookDate is
     * empty or shorter than eight characters.
     */
    public String getDate() {
        String ret = "";
        if (!TextUtils.isEmpty(bookDate) && bookDate.length() >= 8) {
            ret += bookDate.substring(0, 4);
            ret += "年" + bookDate.substring(4, 6);
            ret += "月" + bookDate.substring(6, 8);
            ret += "日";
        }
        return ret;
    }

    @JsonIgnore
    private int state;// 0 无状态

    /**
     * A nonzero state is a cached result. When ordertype is neither "1" nor "2", state stays 0 and
     * is worked out again on every call.
     */
    @JsonIgnore
    public int getState() {

        if (state != 0) {
            return state;
        }

        if (TextUtils.equals("1", ordertype)) {
            onStateOrder();
        }

        if (TextUtils.equals("2", ordertype)) {
            onStateOrderDay();
        }

        return state;
    }

    public void setState(int state) {
        this.state = state;
    }


    /**
     * 期号
     */
    @JsonIgnore
    private void onStateOrder() {
        // Integer.valueOf throws NumberFormatException when orderState is null or not numeric.
        state = Integer.valueOf(orderState);
    }

    /**
     * 日期
     */
    @JsonIgnore
    private void onStateOrderDay() {

        // orderState "1" to "7" map to 9 to 15, that is orderState plus 8. Any other value leaves
        // state unchanged.
        if ("1".equals(orderState)) {
            state = 9;
        } else if ("2".equals(orderState)) {
            state = 10;
        } else if ("3".equals(orderState)) {
            state = 11;
        } else if ("4".equals(orderState)) {
            state = 12;
        }

        if ("5".equals(orderState)) {
            state = 13;
        }

        if ("6".equals(orderState)) {
            state = 14;
        }

        if ("7".equals(orderState)) {
            state = 15;
        }


    }

    /**
     * An empty doctor name returns 普通号 instead, without changing docname.
     */
    public String getDocName() {
        if (TextUtils.isEmpty(docname)) {
            return "普通号";
        }
        return docname;
    }

    /**
     * Any amount that parses to zero gives 取号. Every other amount gives 支付取号.
     */
    public String payFeeText() {
        if (MoneyUtil.parseDouble(amount) == 0) {
            return "取号";
        }
        return "支付取号";
    }

    /**
     * A null hosName is replaced by "" and stored.
     */
    public String getHosName() {
        if (hosName == null) {
            hosName = "";
        }
        return hosName;
    }

}
