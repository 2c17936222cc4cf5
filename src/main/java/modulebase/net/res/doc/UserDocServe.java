/*
 * A service a doctor offers, with its price as a numeric string and its discount as an int, both
 * divided by 100 for display. The getters turn these into display text. getServeName replaces a
 * null name with "" in the field, and getUsed replaces a null flag with false.
 */
package modulebase.net.res.doc;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.other.MoneyUtil;

import java.io.Serializable;

import modulebase.utile.other.MoneyFormatter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserDocServe implements Serializable {
    public String docId;
    public String moduleId; //=CONSULT_TEL
    public String servePrice;
    public String serveName; //=医生咨询
    public String serveReadme;
    public Boolean isUsed;
    public int discountPrice;//=折扣价

    public String getServeName() {
        if (serveName == null) serveName = "";
        return serveName;
    }

    public Boolean getUsed() {
        if (isUsed == null) {
            isUsed = false;
        }
        return isUsed;
    }

    @JsonIgnore
    public String getPriceDiscount() {
        // Example: servePrice "5000" with discountPrice 1000 gives 4000, which is 40.0 before
        // trimTrailingZeros. A servePrice that cannot be parsed counts as 0. A negative discount,
        // or a discount larger than the price, gives 0.
        int price = MoneyUtil.parseInt(servePrice, 0);
        if (discountPrice > 0) {
            price = price - discountPrice;
        }
        if (discountPrice < 0 || price < 0) {
            price = 0;
        }
        return MoneyFormatter.trimTrailingZeros("" + price / 100.00);
    }

    @JsonIgnore
    public String getPriceOld() {
        // Without a positive discount there is no old price to show. Otherwise this is the
        // undiscounted price.
        if (discountPrice <= 0)
            return "";
        return MoneyFormatter.trimTrailingZeros("" + MoneyUtil.parseInt(servePrice, 0) / 100.00);
    }
}
