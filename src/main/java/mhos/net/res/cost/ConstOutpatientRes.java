/*
 * Outpatient visit fee record whose getters prefix fields with display labels; getExpensedate
 * tries to reformat expensedate through strToDateFormat and falls back to the raw string.
 */
package mhos.net.res.cost;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.time.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import modulebase.net.res.MBaseResult;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConstOutpatientRes extends MBaseResult {

    public String patientid;//	String	(必填)就诊用户ID
    public String patientname;//	String	(必填)就诊人姓名
    public String expensedate;//	String	(必填)就诊扣费时间
    public String deptname;//	String	(必填)科室
    public String expenditureid;//	String	(必填)消费id
    public String totalcost;//	String	(必填)该次就诊总花费
    public String idcard;
    public String idcardtype;

    @JsonIgnoreProperties
    public String getTotalcost() {
        return "￥" + totalcost;
    }

    @JsonIgnoreProperties
    public String getDeptname() {
        return "科室：" + deptname;
    }

    @JsonIgnoreProperties
    public String getExpensedate() {
        // A ParseException is only logged; the label is then joined to the unparsed value, so
        // "abc" shows as 日期：abc.
        try {
            return "日期：" + strToDateFormat(expensedate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "日期：" + expensedate;
    }
    /**
     * 将yyyyMMdd格式的字符串转为格式化的日期字符串
     */
    private String strToDateFormat(String strDate) throws ParseException{
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects out-of-range parts such as month 13 instead of rolling them into
        // the next year, which sends such input to the raw-value fallback.
        sdf.setLenient(false);
        Date date = sdf.parse(strDate);
        return DateUtil.format(date,DateUtil.DATE_FORMAT);
    }
}
