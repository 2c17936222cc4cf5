/*
 * Queue and appointment entry read by Jackson. Its getters turn raw strings into display values:
 * the doctor name and picture, whether numbers remain, the count of people ahead, and the visit
 * date with a morning or afternoon suffix. An empty docname marks a general appointment and
 * switches the name and picture to defaults.
 */
package mhos.net.res.queues;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.other.MoneyUtil;

import java.io.Serializable;

import mhos.R;

import modulebase.utile.other.GenderAvatarUtil;

/**
 * 预约挂号
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CallInfo implements Serializable {

    public String docid;
    public String deptid;
    public String visitdate;
    public String visittype;
    public String deptname;
    public String docname;
    public String docpicture;
    public String remindnum;
    public String newnumber;
    public String ghnumber;
    public String beforenum;

    /**
     * 获取默认的医生名
     */
    public String getDocName() {
        if (TextUtils.isEmpty(docname)) return "普通号";
        return docname;
    }

    /**
     * 判断是否还有余票
     */
    public boolean isHaveRemind() {
        // Only presence is checked, so any non-empty value, even 0, counts as numbers remaining.
        if (TextUtils.isEmpty(remindnum)) return false;
        return true;
    }

    /**
     * 获取科室 或者 医生的头像
     */
    public int getDocPic() {
        // Shows the department icon for general appointments and the default doctor head
        // otherwise; docpicture is not read here.
        if (TextUtils.isEmpty(docname)) return R.drawable.hos_dept;
        return GenderAvatarUtil.getDefaultDocHeadResId();
    }

    /**
     * 看下前面有多少人排队
     */
    public int countAhead() {
        // Missing or unparsable numbers count as 0, e.g. newnumber 15 and ghnumber 12 give 3; the
        // result goes negative when ghnumber is larger.
        int newNum = MoneyUtil.parseInt(newnumber, 0);
        int ghNum = MoneyUtil.parseInt(ghnumber, 0);
        return newNum - ghNum;
    }


    /**
     * 获取就诊日期
     */
    public String getDate() {
        if (TextUtils.isEmpty(visitdate)) return "不详";
        if (!TextUtils.isEmpty(visittype)) {
            // Any non-empty visittype other than 1 is shown as afternoon.
            String runVisitType = visittype.equals("1") ? "  上午" : "  下午";
            return visitdate + runVisitType;
        }
        return visitdate;
    }

    /**
     * 获取展示时间
     */
    public String getTime() {
        // A missing or too short visitdate falls back to getDate. It expects 8 characters, inserted at 6
        // then 4, e.g. 12345678 becomes 1234-56-78.
        if (visitdate == null || visitdate.length() < 6) return getDate();
        StringBuilder sb = new StringBuilder(visitdate);
        sb.insert(6, "-").insert(4, "-");
        if (!TextUtils.isEmpty(visittype)) {
            // The suffix follows the same rule as getDate, with any non-empty code other than 1
            // shown as afternoon.
            String runVisitType = visittype.equals("1") ? "  上午" : "  下午";
            return sb + runVisitType;
        }
        return sb.toString();
    }


}
