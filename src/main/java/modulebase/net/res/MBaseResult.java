package modulebase.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Gateway status of a reply (code "0" is success, any other code a failure with msg) and, for a
 * page of a list, its paging info.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MBaseResult implements Serializable {
    public String code;
    public String msg;
    public MBasePage page;
}
