/*
 * Serializable holder for one health check result. Its two getters format checkTime as date-time
 * or date-only text, and RecordHistoryRes reads checkResult, status and the date-only form.
 */
package mmine.net.res.health;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.time.DateUtil;

import java.io.Serializable;
import java.util.Date;

public class HealthRes implements Serializable {
    public String id;
    public String compatId;
    public String patId;
    public String status;
    public String checkResult;
    public Date checkDate;
    public Date checkTime;
    public Date createTime;
    public String itemGroup;
    public String itemName;

    /**
     * Returns a String although the field is a Date, formatted with DateUtil.DATE_TIME_FORMAT.
     */
    @JsonIgnoreProperties()
    public String getCheckTime(){
        return DateUtil.formatDate(checkTime,DateUtil.DATE_TIME_FORMAT);
    }

    /**
     * Date-only variant; it is the one the RecordHistoryRes time getters use.
     */
    @JsonIgnoreProperties()
    public String getCheckTime2(){
        return DateUtil.formatDate(checkTime,DateUtil.DATE_FORMAT);
    }
}
