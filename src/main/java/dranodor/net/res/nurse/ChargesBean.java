/*
 * Jackson fills this charge item, and its price getter turns cent text into formatted money.
 */
package dranodor.net.res.nurse;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.utile.other.MoneyFormatter;

/**
 * 收费项目
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChargesBean implements Serializable {
    public String id;
    public String appointmentId;
    public String servePrice;
    public String serveTitle;
    public String serveBody;

    /**
     * Empty or null text returns "0" without formatting. Non-numeric text makes Long.valueOf throw
     * NumberFormatException.
     */
    public String getServePrice() {
        if (TextUtils.isEmpty(servePrice)) return "0";
        return MoneyFormatter.formatCents(Long.valueOf(servePrice));
    }
}
