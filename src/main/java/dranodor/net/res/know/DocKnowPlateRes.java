package dranodor.net.res.know;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 名医知道的板块
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocKnowPlateRes implements Serializable {
    public String id;
    public String moduleName;
}
