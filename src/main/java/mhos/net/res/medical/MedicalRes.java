/*
 * Serializable examination report holding patient identity, results, diagnosis, doctor names and
 * dates as strings, read by Jackson with unknown fields skipped.
 */
package mhos.net.res.medical;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 检查用的实体类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MedicalRes implements Serializable {

    public String checkcode;
    public String name;
    public String sex;
    public String age;
    public String checkresults;
    public String diagnosis;
    public String suggestion;
    public String checkdocname;
    public String auditdocname;
    public String doctorname;
    public String auditdate;
    public String mobile;
    public String reportdate;
    public String idcard;
    public String resultstatus;
    public String checkdate;

    /**
     * Excluded from JSON binding, so parsing never fills it; it only holds a value when code sets
     * it after parsing.
     */
    @JsonIgnore
    public String hosName;
}
