/*
 * Fee entry that adds a total and a nested list of its own type; getType returns -1 or -2 as is
 * when already held in type, and otherwise stores and returns 0 for a non-empty totalcost and 1
 * for an empty one.
 */
package mhos.net.res.cost;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConstOutDetailsRes extends ConstDrugRes {

    /**
     * Redeclares expensetype, which hides the inherited field of the same name.
     */
    public String expensetype;//	String	(必填)收费项编码

    public String totalcost;//	String	(必填)总花费

    //结构  ConstOutDetailsRes,ConstDrugRes
    public List<ConstOutDetailsRes> list;
    
    @JsonIgnoreProperties
    public int type;

    @JsonIgnoreProperties
    public int getType() {
        if(type == -1){
            return -1;
        }
        if(type == -2){
            return -2;
        }
        if (!TextUtils.isEmpty(totalcost)) {
            type = 0;
        } else {
            type = 1;
        }
        return type;
    }
}
