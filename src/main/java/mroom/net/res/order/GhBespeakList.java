/*
 * Holds one registration order record parsed from the server, skipping JSON keys it does not
 * declare. Most getters turn a null or empty field into a default and write it back, so later
 * direct reads of the field see that same value. Other methods build display text: the booking
 * date as month and day, the visit date with a morning or afternoon label, a patient summary, and
 * a status label from the numeric order state.
 */
package mroom.net.res.order;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.other.MoneyUtil;

import modulebase.net.res.MBaseResult;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GhBespeakList extends MBaseResult {

    public String orderid;//	String   订单id

    public String hisOrderId;//	String   his订单id

    public String patid;//	String   就诊人id

    public String patname;//	String   就诊人姓名

    public String deptid;//	String   科室id

    public String deptname;//	String   科室名称

    public String docid;//	String   医生id

    public String docname;//	String   医生姓名

    public String idcard;//	String   就诊人身份证

    public String amount;//	String   挂号费

    public String hosName;//	String   医院名称

    public String mobileno;//	String   就诊人手机

    public String patientid;//	String   就诊卡号

    public String bookDate;//	String   挂号日期

    public String hyrq;//String 预约日期

    public String bookTime;//	String   挂号时间

    public String ampm;//String 时间段

    public String remainTime;//挂号剩余时间

    public String invoicenumber;//	String   发票号

    public String invoiceState;//	String   挂号费支付状态

    /**
     * IsWlmz counts only "4" as a remote clinic; "0" and any other value, null included, count as
     * not remote.
     */
    public String isWlmz;//	String   是否是远程门诊：0否 4是

    public String yyqd;//	String   预约渠道

    public String jzsj;//	String   就诊时间

    public String visitName;//	String   就诊人名字

    public String czr;//	String   操作人

    public String czsj;//	String   操作时间

    public String evaluationInfo;	/**评价内容*/

    public String evaluationScore;/**评分星级*/

    public String sex;//	String   就诊人性别

    public String age;//	String   就诊人年龄

    public String qhmm;//String 取号密码

    public String qhzt;//	String   取号状态

    public String zfzt;	//String 支付状态

    public String pbid; //String 排班id
    public String numid;//	String   号源id
    public String orgid;//	String   医院id
    public String patvisitid;//	String   就诊id

    public String numType;//	String   号源类型

    public String qhsj;//String 取号时间

    public String bookNo;//	String  排班记录id

    public String orderState;// 订单状态

    public String wlmzType;//String 远程门诊状态

    public String callingNo;//呼叫序号

    public int ycount;

    //获取剩余时间
    public boolean getRemainTime() {
        // A missing time is stored back as "" and gets the same result as an elapsed time, so the
        // method returns true.
        if (TextUtils.isEmpty(remainTime)) {
            remainTime = "";
            return true;
        }
        // Integer.valueOf throws NumberFormatException for a non-numeric value, so the field must
        // hold a signed or unsigned whole number. A negative count returns true; zero or positive
        // returns false.
        int i = Integer.valueOf(remainTime).intValue();
        //如果挂号时间已经过了就不让取消
        if (i < 0) return true;
        return false;
    }

    public String getBookDate() {
        if (!TextUtils.isEmpty(bookDate)) {
            //日期格式化
            StringBuilder sb = new StringBuilder(bookDate.substring(4));
            sb.insert(2, "月");
            sb.insert(5, "日");
            return sb.toString();
        } else {
            //空就设置为默认值
            bookDate = "";
            return "";
        }
    }

    public String getMobileno() {
        if (TextUtils.isEmpty(mobileno)) {
            mobileno = "";
        }
        return mobileno;
    }

    public String getIdcard() {
        if (TextUtils.isEmpty(idcard)) {
            idcard = "";
        }
        return idcard;
    }

    public String getPatientid() {
        if (TextUtils.isEmpty(patientid)) {
            patientid = "";
        }
        return patientid;
    }

    public String getBookNo() {
        if (TextUtils.isEmpty(bookNo)) {
            bookNo = "";
        }
        return bookNo;
    }

    public String getBookTime() {
        if (TextUtils.isEmpty(bookTime)) {
            bookTime = "";
        }
        return bookTime;
    }

    /**
     * 判断是否为远程门诊
     *
     * @return
     */
    @JsonIgnore
    public boolean IsWlmz() {
        //0否 4是
        return "4".equals(isWlmz);
    }


    public String GetKsmc() {
        if (TextUtils.isEmpty(deptname)) {
            deptname = "";
        }
        return deptname;
    }

    public String getYsmc() {
        if (TextUtils.isEmpty(docname)) {
            // Unlike the other getters, an empty doctor name is replaced by the 普通号 label instead
            // of "", and that label is written into the field.
            docname = "普通号";
        }
        return docname;
    }

    public String getYymc() {
        if (TextUtils.isEmpty(hosName)) {
            hosName = "";
        }
        return hosName;
    }

    public String getHyrq() {
        if (TextUtils.isEmpty(hyrq)) {
            hyrq = "";
        }
        return hyrq;
    }

    //预约日期和时间段
    @JsonIgnoreProperties
    public String  getTime(){
        String temp = "";
        // getHyrq has already turned null into "", so temp starts as either the date or "".
        if (!TextUtils.isEmpty(getHyrq())) temp = getHyrq();
        // ampm "1" appends the morning label padded with spaces on both sides, "2" the afternoon
        // label; any other value adds nothing, so the result can be just the date or "".
        if ("1".equals(ampm)) temp += "    上午    ";
        if ("2".equals(ampm)) temp += "    下午";
        return  temp;
    }

    /**
     * 获取姓名 性别年龄
     *
     * @return
     */
    @JsonIgnoreProperties
    public String getPatInfo() {
        // Fields are joined without null checks, so a missing name, sex or age shows as the text
        // "null".
        return visitName + "  " + sex + "  " + age + "岁";
    }

    public String getAmount() {
        // The literal string "null" counts as a missing fee; unlike the other getters, the field
        // itself is left unchanged.
        if (TextUtils.isEmpty(amount) || "null".equals(amount)) return "0";
        return amount;
    }

    public String getOrderid() {
        // Only null is replaced; an empty id is returned as it is.
        if (orderid == null) orderid = "";
        return orderid;
    }

    /**
     * 订单状态类型，无法解析时为-1
     *
     * @return
     */
    @JsonIgnoreProperties
    public int getOrderSateType() {
        return MoneyUtil.parseInt(orderState, -1);
    }

    /**
     * 订单状态名称
     *
     * @return
     */
    @JsonIgnoreProperties
    public String getOrderSate() {
        String rs = "";
        // Codes 1 and 6 give the same label. The -1 from an unparsable state, and any code outside
        // 1 to 12, leave the result as "".
        switch (getOrderSateType()) {
            case 1:
                rs = "待取号";
                break;
            case 2:
                rs = "挂号失败";
                break;
            case 3:
                rs = "已取消";
                break;
            case 4:
                rs = "停诊取消";
                break;
            case 5:
                rs = "待评价";
                break;
            case 6:
                rs = "待取号";
                break;
            case 7:
                rs = "待就诊";
                break;
            case 8:
                rs = "退款中";
                break;
            case 9:
                rs = "待支付";
                break;
            case 10:
                rs = "取号失败";
                break;
            case 11:
                rs = "已逾期";
                break;
            case 12:
                rs = "已评价";
                break;
        }
        return rs;
    }

    /**
     * 远程门诊状态类型，无法解析时为-1
     *
     * @return
     */
    @JsonIgnoreProperties
    public int getWlmzSateType() {
        return MoneyUtil.parseInt(wlmzType, -1);
    }

}
