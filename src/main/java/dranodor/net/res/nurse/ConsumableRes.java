/*
 * Jackson fills this consumable entry, and its price getter formats the cent text in
 * consumablePrice.
 */
package dranodor.net.res.nurse;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import modulebase.net.res.MBaseResult;
import modulebase.utile.other.MoneyFormatter;

/**
 * 耗材
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsumableRes extends MBaseResult {
    public String id;
    public String consumableNum;
    public String consumablePrice;
    public String consumableName;
    public String consumableUnit;
    public String hosId;

    /**
     * The initializer keeps the quantity at 1 when the JSON has no count.
     */
    public int count = 1;   //数量

    /**
     * Empty text returns "0" unformatted. Any other text must parse as a long, or Long.valueOf
     * throws.
     */
    public String getConsumablePrice() {
        if (TextUtils.isEmpty(consumablePrice)) return "0";
        return MoneyFormatter.formatCents(Long.valueOf(consumablePrice));
    }
}
