package modulebase.net.req;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Body of every gateway request; the server picks the operation by service. hosId names the
 * hospital a request is about, where it is about one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MBaseReq implements Serializable {
    public String service;
    public String hosId;
}
