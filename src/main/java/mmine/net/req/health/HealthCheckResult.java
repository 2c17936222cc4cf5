package mmine.net.req.health;

import java.util.List;

import modulebase.net.req.MBaseReq;

/**
 * 新增自己的检查结果：日期、时间和一组检查项的值
 */
public class HealthCheckResult extends MBaseReq {
    public String compatId;
    public String itemGroup;
    public String checkDate;
    public String checkTime;
    public List<CheckResultListBean> checkResultList;

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public void setCheckResultList(List<CheckResultListBean> checkResultList) {
        this.checkResultList = checkResultList;
    }

    public static class CheckResultListBean {
        public String itemName;
        public String value;

        public CheckResultListBean(String itemName, String value) {
            this.itemName = itemName;
            this.value = value;
        }
    }
}
