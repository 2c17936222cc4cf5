/*
 * Jackson-mapped combo record that also carries display helpers: getComboFee turns the integer
 * comboFee into a price label through MoneyFormatter, and getStrs splits the comma-joined
 * comboLabel into a tag list; unknown JSON keys are ignored, and the class is Serializable so it
 * can be passed whole.
 */
package veltera.net.res.physical;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import modulebase.utile.other.MoneyFormatter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ComboDetailsBean implements Serializable {

    /**
     * comboTypeId : 套餐类型标签ID
     * typeName : 套餐类型名称
     * comboName : 套餐名
     * comboLabel : 套餐标签，多个使用逗号隔开
     * comboItem : 套餐检查项目，多个使用逗号隔开
     * comboFee : 套餐金额
     * orderNotice : 预约须知
     * healthcheckNotice : 体检注意事项
     * comboSimpleDescription : 简短套餐描述
     * comboAllDescription : 详细描述富文本
     * comboPic : 套餐图片
     * comboSort : 套餐排序
     * hosId : 机构ID
     * hosName : 机构名称
     * id : 主键id
     * createTime : 创建时间
     * creatorId : 创建者id
     * creatorType : 创建者类型
     * modifyTime : 更新时间
     * modifierId : 更新者id
     * modifierType : 更新者类型
     */

    public String comboTypeId;
    public String typeName;
    public String comboName;
    public String comboLabel;
    public String comboItem;
    public int comboFee;
    public String orderNotice;
    public String healthcheckNotice;
    public String comboSimpleDescription;
    public String comboAllDescription;
    public String comboPic;
    public int comboSort;
    public String hosId;
    public String hosName;
    public String id;
    public long createTime;
    public String creatorId;
    public String creatorType;
    public long modifyTime;
    public String modifierId;
    public String modifierType;


    public int buyCount;
    public int serveCount;
    public String address;
    public String numId;
    public Date physicalDate;


    /**
     * Builds the label from MoneyFormatter.formatCents(comboFee) and drops a fraction of exactly
     * "00": formatted text "12.00" becomes "¥ 12", while "12.50" keeps its decimals as "¥ 12.50".
     * Empty formatter output is left as it is and still gets the prefix.
     */
    public String getComboFee(){
        String fee= MoneyFormatter.formatCents(comboFee);
        if (!TextUtils.isEmpty(fee)){
            String[] items=fee.split("\\.");
            if (items!=null&&items.length==2&&"00".equals(items[1])){
                fee=items[0];
            }
        }
        return "¥ "+fee;
    }

    /**
     * Returns a new list on each call, and a null or empty comboLabel gives an empty list. "a,b"
     * yields [a, b]; String.split drops trailing empty pieces, so "a,b," also yields [a, b].
     */
    public List<String> getStrs(){
        List<String> strs=new ArrayList<>();
        if (TextUtils.isEmpty(comboLabel)){
            return strs;
        }
        String[] items=comboLabel.split(",");
        for (String item:items){
            strs.add(item);
        }
        return strs;
    }
}
