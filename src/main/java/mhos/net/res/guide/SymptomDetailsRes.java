package mhos.net.res.guide;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 智能导诊：症状的伴随症状
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SymptomDetailsRes implements Serializable {
    public String id;
    public String description;
}
