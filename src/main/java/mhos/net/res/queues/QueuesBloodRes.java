/*
 * Blood draw queue result read by Jackson, holding a draw area and a list of patients with their
 * called number and status.
 */
package mhos.net.res.queues;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import modulebase.net.res.MBaseResult;

/**
 * 抽血
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class QueuesBloodRes extends MBaseResult {

    public String drawbloodarea;

    /**
     * patientname : 就诊人
     * callnumno : 当前号码
     * status : 状态 0表示已经抽取，1表示叫号
     */

    public List<ListBean> list;
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ListBean {
        public String patientname;
        public String callnumno;
        public String status;
        public String drawbloodarea;
        @JsonIgnoreProperties
        public String getCheckPatName() {
            return patientname + "(" + callnumno + ")";
        }
    }
}
