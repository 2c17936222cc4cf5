/*
 * One schedule slot from the registration schedule, with fee, date, half-day and remaining-number
 * data. Most fields are public and read directly; several accessors derive display values, and
 * some of them cache their result back into a field. getTime builds its label once from schdate,
 * weekNum and ampm and keeps it in time, so later changes to those fields do not alter an already
 * built label.
 */
package mroom.net.res.registered;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.utile.other.MoneyFormatter;

@JsonIgnoreProperties(ignoreUnknown =true)
public class WsScheme implements Serializable {

    /**
     * Private, so outside code reads it only through getSchstate.
     */
    private String schstate;//排班状态
    public String fee;//诊金
    private String docid;//医生ID
    public String regfee;//挂号费
    private String time;

    public Integer weekNo;//当前星期下标
    public String weekNum; //当前星期名称
    public String ampm;//1代表：上午，2代表：下午, 3代表：全天

    public Integer numUnlock;//剩余号源（减去已锁定的号）
    public Integer numWait;//锁号数

    public String orgid;//医院编码
    public String schdate;//排班日期
    public String deptid;//科室ID
    public String schid;//返回排班ID
    public String deptname;//科室名称
    public String docname;//医生姓名；如果关联的是科室，则是科室名称
    public String docsex;//医生性别
    public String title;//排班说明
    public String categor;//排班类型
    public String platDeptId;//平台科室id
    public String numcount;//工作号源量限额
    public String numremain;//工作号源余量
    public String platDocId;//平台医生id
    public String bookAddress;//取号地址
    public Boolean onlineScheme;
    public Integer bookSchemeId;//预约排班Id
    public Long platSchemeId;//平台排班Id
    public String hosName; //医院名称

    public String getSchstate() {
        return schstate;
    }

    private void setSchstate(String schstate) {
        this.schstate = schstate;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    /**
     * A docid of "0" is turned into "" and stored, so callers see an empty id instead of that
     * code; any other value, null included, is returned unchanged.
     */
    public String getDocid() {
        if ("0".equals(docid)) {
            docid = "";
        }
        return docid;
    }

    /**
     * Builds the label only while time is empty. For example schdate S, weekNum "周一" and ampm "2"
     * give "S  周一  下午"; with an empty weekNum that segment is dropped, and an ampm outside 1 to 3
     * leaves a trailing "  ".
     */
    public String getTime() {
        if (TextUtils.isEmpty(time)) {
            String schDate = schdate;
            String amPmText = "";

            // A null ampm is treated as an unknown value, since switching on a null String throws
            // NullPointerException.
            switch (ampm == null ? "" : ampm) {
                case "1":
                    amPmText = "上午";
                    break;
                case "2":
                    amPmText = "下午";
                    break;
                case "3":
                    amPmText = "全天";
                    break;
            }
            time = schDate;

            // weekNo gets a default of 0 here, but it is not part of the label.
            if (weekNo == null) {
                weekNo = 0;
            }
            String weekText = weekNum;
            if (!TextUtils.isEmpty(weekText)) {
                time += "  " + weekText;
            }
            time += "  " + amPmText;
        }
        return time;
    }

    /**
     * Parses numremain, not the numUnlock field; Integer.parseInt throws NumberFormatException
     * when numremain is null or not an integer.
     */
    public int getNumUnlock() {
        String str = numremain;
        int pendingNum = Integer.parseInt(numremain);
        return pendingNum;
    }

    /**
     * A null fee is set to "0" before the string is passed to MoneyFormatter.trimTrailingZeros.
     */
    public String getBookFee() {
        if (fee == null) {
            fee = "0";
        }
        return MoneyFormatter.trimTrailingZeros(fee);
    }
    /**
     * Same null-to-"0" default as getBookFee, but returns the raw fee string with no formatting.
     */
    public String getBookFees() {
        if (fee == null) {
            fee = "0";
        }
        return fee;
    }

}
