/*
 * Shared prescription result read by Jackson, holding patient, department, doctor, diagnosis,
 * dates, order number and status, with drug lines as RecipeOrderInfo items. getDrugTypeHint maps
 * the orderType code to a display label.
 */
package mhos.net.res.medication;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

import modulebase.net.res.MBaseResult;

/**
 * 处方共用实体类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HisPrRes extends MBaseResult {

    public String patname;
    public String orgid;
    public String deptId;
    public String docid;
    public String diagnosis;
    public String patsex;
    public String age;
    public String orderType;
    public Date createDate;
    public Date auditTime;
    public String orderNo;
    public String status;
    public List<RecipeOrderInfo> drugList;

    /**
     * 获取处方类型
     */
    public String getDrugTypeHint() {
        // Only WESTERN_RECIPE and CHINESE_RECIPE are recognised; any other value, including null,
        // gives an empty string.
        String str = "";
        if (TextUtils.equals("WESTERN_RECIPE", orderType))
            str = "西药方";
        else if (TextUtils.equals("CHINESE_RECIPE", orderType))
            str = "中药方";
        return str;
    }

    /**
     * Jackson matches names by case, so this binds a lowercase deptid key, while deptId above
     * binds a differently cased one.
     */
    public String deptid;


}
