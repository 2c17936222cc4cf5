/*
 * Examination queue result read by Jackson, holding an examination room and a list of patients
 * with their called number and status.
 */
package mhos.net.res.queues;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import modulebase.net.res.MBaseResult;

/**
 * 检查
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QueuesCheckRes extends MBaseResult {

    public String examinationroom;

    /**
     * patientname : 就诊人
     * callnumno : 当前号码
     * status : 状态 0:过号；1:正常排队；2:就诊中；3:就诊完成
     */
    public List<ListBean> list;
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ListBean {
        public String patientname;
        public String callnumno;
        public String status;
        public String examinationroom;
        @JsonIgnoreProperties
        public String getCheckPatName() {
            return patientname + "(" + callnumno + ")";
        }
    }
}
