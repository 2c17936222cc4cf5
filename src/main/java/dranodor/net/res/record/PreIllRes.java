/*
 * Jackson fills this past-illness entry, and unknown JSON keys are ignored.
 */
package dranodor.net.res.record;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 描述:个人预病史
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PreIllRes implements Serializable {

    public String id;
    public String diagnosis;
    public String diagnosisPym;
    public String diagnosisCode; //代码
    public String icd10;
    /**
     * isPreIll is a primitive and defaults to false, while enabled is a Boolean and stays null
     * when absent.
     */
    public boolean isPreIll;
    public Boolean enabled;

}
