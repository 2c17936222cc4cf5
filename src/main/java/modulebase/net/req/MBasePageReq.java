package modulebase.net.req;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A paged request; BaseApiTask writes the page to ask for before each send.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MBasePageReq extends MBaseReq {
    public int pageNo;
    public int pageSize;
}
