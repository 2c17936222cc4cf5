package mhos.net.res.guide;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 智能导诊：部位下的症状
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SymptomRes implements Serializable {
    public String id;
    public String symName;
    public String partId;
}
