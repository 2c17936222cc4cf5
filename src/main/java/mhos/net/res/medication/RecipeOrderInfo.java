/*
 * Serializable drug line of a prescription order, with prices, amount, unit and dosage text read
 * by Jackson. Two getters build the display strings for quantity and for the usage block.
 */
package mhos.net.res.medication;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 处方通用订单实体类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecipeOrderInfo implements Serializable {

    public String orderId;
    public String drugName;
    public String drugOrigin;
    public String drugUnitPrice;
    public String drugTotalPrice;
    public String amount;

    public String drugUnit;
    public String remarks;
    public String attention;
    public String drugSpecification;
    public String admission;
    public String dosage;
    public String dosageUnit;


    @JsonIgnoreProperties
    public String getDrugUnit() {
        // Joins amount and unit after an x, e.g. amount 3 and unit 盒 give x3盒.
        return "x" + amount + drugUnit;
    }

    @JsonIgnoreProperties
    public String getDrugDosage() {
        // Empty fields are overwritten with 暂无 on the object itself, so the placeholder stays in
        // these fields for later reads.
        if (TextUtils.isEmpty(remarks)) remarks = "暂无";
        if (TextUtils.isEmpty(attention)) attention = "暂无";
        if (TextUtils.isEmpty(admission)) admission = "暂无";
        return "用法用量：" + admission + "\n" +
                "处方说明：" + remarks + "\n" +
                "注意事项：" + attention;
    }

}
