package modulebase.net.req.push;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import modulebase.net.req.MBaseReq;

/**
 * Registers the push client id of this device for the logged-in user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushIdReq extends MBaseReq {
    public String service = "smarthos.user.push.device";
    public String deviceId;
}
