/*
 * Holds a booked registration order that Jackson fills, ignoring unknown properties. getQhmm falls
 * back to numPassword when qhmm is empty or the text "null".
 */
package mhos.net.res.registered;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * 预约挂号信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BookOrderVo implements Serializable {
    public String orderid;

    public String hisOrderId;

    public String numPassword;

    public String qhmm;

    public String amount;

    public Integer bookNo;

    public Date createTime;

    /**
     * The fallback is written into qhmm, so later calls return numPassword without checking again.
     */
    public String getQhmm() {
        if (TextUtils.isEmpty(qhmm) || "null".equals(qhmm)) {
            qhmm = numPassword;
        }
        return qhmm;
    }
}
