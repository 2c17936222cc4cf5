/*
 * Hospital prescription detail line read by Jackson; its getters build labelled display strings
 * from the raw drug fields.
 */
package mhos.net.res.medication;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import modulebase.net.res.MBaseResult;

/**
 * 医院 查询处方单详情的实体类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HisPrescDetailsRes extends MBaseResult {
    public String prescriptionno;
    public String drugname;
    public String drugspecification;
    public String drugdospue;
    public String drugdosage;
    public String drugcount;
    public String drugtype;
    public String drugunit;

    @JsonIgnoreProperties
    public String getDrugspecification() {
        return "规格："+drugspecification;
    }

    @JsonIgnoreProperties
    public String getDrugUnit() {
        // Joins count and unit after an x, e.g. count 2 and unit 盒 give x2盒; a null field appears
        // as the text null.
        return "x"+drugcount+drugunit;
    }

    @JsonIgnoreProperties
    public String getDrugDosage() {
        return "用法用量："+drugdosage;
    }
}
