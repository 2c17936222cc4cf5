package mmine.net.res.health;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * 一次检查的结果（趋势图的一个点）：检查日期和各检查项的值与状态
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HealthCheckResultList implements Serializable {
    public String time;
    public List<CheckResultListBean> checkResultList;

    public String getTime() {
        return time;
    }

    public List<CheckResultListBean> getCheckResultList() {
        return checkResultList;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CheckResultListBean implements Serializable {
        public String itemName;
        public String value;
        public String state;

        public String getValue() {
            return value;
        }

        public String getState() {
            return state;
        }
    }
}
