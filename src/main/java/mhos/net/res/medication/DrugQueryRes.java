/*
 * Drug lookup result read by Jackson, holding catalogue fields, stock, a price in fen and a
 * comma-separated tag string. Three getters turn raw fields into display values: the price becomes
 * a formatted yuan string, the specification gets a label prefix, and the tags become a list.
 */
package mhos.net.res.medication;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import modulebase.net.res.MBaseResult;
import modulebase.utile.other.MoneyFormatter;

/**
 * 药品查询 实体类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DrugQueryRes extends MBaseResult {

    public String id;
    public String drugCode;
    public String drugName;
    public String speedyCodePinyin;
    public String drugAdmission;
    public String dosageForm;
    public String drugUnit;
    public boolean prescriable;
    public String drugExplain;
    public String description;
    public int inventory;
    public String dosageUnit;
    /**
     * Stored in fen, hundredths of a yuan; getPrice divides by 100 before formatting.
     */
    public int price;
    public String drugType;
    public String drugOrigin;
    public String drugSpecification;
    public String tag;
    public Date createTime;
    public String creatorId;
    public String creatorType;
    public Date modifyTime;
    public String modifierId;
    public String modifierType;

    @JsonIgnoreProperties
    public String getPrice() {
        // Widening to double before dividing keeps the fraction, e.g. 1250 becomes 12.5, and its
        // string goes to MoneyFormatter.formatYuan.
        double pre = price;//    单位为分
        pre /= 100;
        return MoneyFormatter.formatYuan(String.valueOf(pre));
    }

    @JsonIgnoreProperties
    public String getDrugSpecification() {
        return "规格："+drugSpecification;
    }

    /**
     * 获取类型集合
     */
    public List<String> getTagList() {
        List<String> tagList = new ArrayList<>();
        // A null or empty tag gives an empty, modifiable ArrayList.
        if (TextUtils.isEmpty(tag)) return tagList;
        // Splits on commas, e.g. "a,b" gives [a, b]; this list is fixed-size, so callers cannot
        // add or remove elements, unlike the empty case.
        tagList = Arrays.asList(tag.split(","));
        return tagList;
    }

}
