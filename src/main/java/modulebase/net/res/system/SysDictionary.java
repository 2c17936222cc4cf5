package modulebase.net.res.system;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One entry of a named dictionary (complaint types, rating tags...).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SysDictionary implements Serializable {
    public String id;
    public String dicName;
    public String dicValue;
}
