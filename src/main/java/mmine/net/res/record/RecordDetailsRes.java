package mmine.net.res.record;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * 一条诊疗记录（病历）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecordDetailsRes implements Serializable {
    public String id;
    public String compatId;
    public String patId;
    public Date medicalTime;
    public String medContent;
    public Date createTime;

    public Date getMedicalTime() {
        return medicalTime;
    }
}
