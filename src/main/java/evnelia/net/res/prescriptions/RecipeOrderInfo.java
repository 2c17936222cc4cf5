/*
 * Jackson-mapped drug line of a prescription: name, specification, route, frequency, dosage,
 * quantity, days of use and prices. equals and hashCode count two lines as the same when drugId,
 * dosage, drugName, admission and remarks match, so hashed collections hold such lines once, and
 * clone gives a field-by-field copy.
 */
package evnelia.net.res.prescriptions;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.utile.other.MoneyFormatter;

/**
 * desc   :处方信息
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class RecipeOrderInfo implements Serializable, Cloneable {
    public String orderId;//处方信息
    public String   drugName;//（名称）
    public String   drugSpecification;//（规格）
    public String   admission;//给药途径code
    public String   drugAdmission;//给药途径code
    public String   frequencyCode;//频次code
    public String   dosage;//（剂量）
    public String   dosageUnit;//（剂量单位）
    public int  amount;//（药品数量）
    public String   drugUnit;//（药品单位）
    public String   drugOrigin;//（药品产地）
    public int  useDays;//服药天数
    public String   frequencyName;//服药频次，QD qd=q.d=once daily qn=q.n. QN=q.N=nocte=at night hs=h.s.     1天1次  每天睡前一次 qh=q.h.
    public String   remarks;//（医生备注）/（药品用法，处理原字段，后期默认用法医院若不维护这个字段，就用frequencyName+dosage+dosageUnit）
    public String   drugId;//（药品ID）
    public int  drugUnitPrice;//（药品单价）
    public int  drugTotalPrice;//（药品总价）
    /**
     * Treats drugTotalPrice as cents and formats it through MoneyFormatter.formatCents; JsonIgnore
     * keeps this text out of JSON.
     */
    @JsonIgnore
    public String getDrugTotalPrices() {
        return MoneyFormatter.formatCents(Long.valueOf(drugTotalPrice));
    }

    @Override
    @JsonIgnore
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RecipeOrderInfo)) {
            return false;
        }
        RecipeOrderInfo info = (RecipeOrderInfo) obj;
        // A null dosage counts as empty, so null and "" dosages match; the other four fields use
        // TextUtils.equals, where two nulls are equal. Fields such as amount or prices do not take
        // part.
        String ownDosage = dosage == null ? "" : dosage;
        String otherDosage = info.dosage == null ? "" : info.dosage;
        return TextUtils.equals(drugId, info.drugId) && ownDosage.equals(otherDosage) && TextUtils.equals(drugName, info.drugName) && TextUtils.equals(admission, info.admission) && TextUtils.equals(remarks, info.remarks);
    }

    @Override
    @JsonIgnore
    public int hashCode() {
        // Mirrors equals: dosage is normalized to empty the same way, and the other fields turn
        // into the text null when null, so any two equal lines build the same string and hash
        // alike.
        return (drugId + (dosage == null ? "" : dosage) + drugName + admission + remarks).hashCode();
    }

    @Override
    public Object clone() {
        // super.clone copies each field, so the copy shares the same String references; since the
        // class implements Cloneable the catch does not fire in practice, and null would be
        // returned if it did.
        RecipeOrderInfo copy = null;
        try {
            copy = (RecipeOrderInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }
}
