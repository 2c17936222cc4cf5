/*
 * Fee line item whose getters wrap the raw fields in display text; getExpenseunit joins unit
 * price, unit and count, so expensecost "5", expenseunit "盒" and expensecount "2" give "￥5/盒 x 2".
 */
package mhos.net.res.cost;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import modulebase.net.res.MBaseResult;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConstDrugRes extends MBaseResult{
    public String expensecost;//(必填)价格
    public String expensetotalcost;//(必填)总价
    public String expensename;//(必填)收费项名称
    public String expenseunit;//(必填)单位
    public String expensecount;
    public String expensetype;

    @JsonIgnoreProperties
    public String  getExpensename(){
        // A null name still produces text, because Java string concatenation renders null as
        // "null".
        return expensename+"(单价 x 数量)";
    }
    @JsonIgnoreProperties
    public String getExpensetotalcost(){
        return "￥"+expensetotalcost;
    }
    @JsonIgnoreProperties
    public String getExpenseunit(){
        return "￥"+expensecost+"/"+expenseunit+" x "+expensecount;
    }
}
