package dranodor.net.res.record;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.utile.other.MoneyFormatter;

/**
 * 描述: 处方方剂列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecipeOrderInfo implements Serializable, Cloneable {

    public String orderId;
    public String drugId;
    public String drugName; //产品名称
    public String drugSpecification; //规格
    public String dosage; //单次用量,
    public String dosageUnit; //用量单位
    public int amount; //总量,
    public String drugUnit;//总量单位,
    public String frequencyCode; //AD每日两次, QN每晚两次, QW每周两次, QM每月2次, QD 每日一次, QOD 每3日1次, ST 立刻/今晚, QH 每小时1次, BID 每日两次, PRN 必要时, TID 每日3次, QID 每日4次, HS 睡前一次, Q4H 每4小时一次, QAM 每晨1次, QPM 每晚1次, QWEEK 每周1次(间隔7天), QARM 睡前15分钟, QNOON 每日中午1次, Q2WEEK 每两周1次,
    public String frequencyName; //用药频次代码,
    public String admission; //用药方法代码,
    public String drugAdmission; //给药途径中文名称,
    public String drugOrigin; //药品产地,
    public String remarks; //医生备注,
    public int useDays; //用药天数
    /**
     * Total in cents as sent by the server. It is not recomputed from drugUnitPrice and amount
     * here.
     */
    public int drugTotalPrice; //金额（分） 单价*数量
    public int drugUnitPrice; //单价（分）

    //获取消息金额
    @JsonIgnore
    public String getDrugTotalPrices() {
        return MoneyFormatter.formatCents((long) drugTotalPrice);
    }

    /**
     * description 重写equals方法和hashcode方法，是为了判断两个对象是否相等，如果两个对象内容相等，我们认为这两个对象相等
     * @param obj
     * @return boolean
     */
    @Override
    @JsonIgnore
    public boolean equals(Object obj) {
        // The cast has no type check, so obj must be a non-null RecipeOrderInfo.
        RecipeOrderInfo o = (RecipeOrderInfo) obj;
        // A null dosage is replaced by "" on both objects, so equals changes their state.
        if(this.dosage==null){
            this.dosage = "";
        }
        if(o.dosage==null){
            o.dosage = "";
        }

        // Only these five fields decide equality; amount, prices and days are ignored. drugId,
        // drugName, admission and remarks may be null; two nulls count as equal.
        return TextUtils.equals(this.drugId, o.drugId)&&this.dosage.equals(o.dosage)&&TextUtils.equals(this.drugName, o.drugName)&&TextUtils.equals(this.admission, o.admission)&&TextUtils.equals(this.remarks, o.remarks);
    }

    @Override
    @JsonIgnore
    public int hashCode() {
        // Built from the same five fields as equals, joined into one string.
        return (drugId+(dosage==null?"":dosage)+drugName+admission+remarks).hashCode();
    }

    /**
     * Shallow copy. Every field is a String or primitive, so reassigning a field on the copy does
     * not affect the original. Returns null if cloning fails.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = (RecipeOrderInfo)super.clone();//Object 中的clone()识别出你要复制的是哪一个对象。
        } catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
