package modulebase.net.req.code;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import modulebase.net.req.MBaseReq;

/**
 * Asks for the system text stored under key (agreements, phone numbers...).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SysCommentReq extends MBaseReq {
    public String service = "smarthos.system.syscomment.info";
    public String key;
}
