/*
 * Jackson fills this nurse service listing, and its price getter formats servePrice from cent
 * text.
 */
package dranodor.net.res.nurse;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.utile.other.MoneyFormatter;

/**
 * 护士服务
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NurseServiceRes implements Serializable {

    public String id;
    public String hosId;
    public String serveName;
    public String serveModuleId; //服务分组id
    public String serveIntro; //服务简介
    public String servePrice;
    public String serveTime;
    public String serveContent;
    public String attention; //订购须知
    public String suitedCrowd; //适合人群
    public String serveIconUrl;//服务icon
    /**
     * appointmentNum and sort are primitives, so they default to 0 when the JSON lacks them.
     */
    public int appointmentNum;//历史预约数量
    public int sort;//排序字段
    public String imageUrl;


    /**
     * Empty text returns "0" unformatted. Anything else must parse with Long.valueOf, or a
     * NumberFormatException is thrown.
     */
    public String getServePrice() {
        if (TextUtils.isEmpty(servePrice)) return "0";
        return MoneyFormatter.formatCents(Long.valueOf(servePrice));
    }
}
