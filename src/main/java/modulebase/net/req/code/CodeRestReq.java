package modulebase.net.req.code;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import modulebase.net.req.MBaseReq;

/**
 * Sends a captcha to mobile (service chosen by CaptchaRequest), or checks cid + captcha.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CodeRestReq extends MBaseReq {
    public String mobile;
    public boolean isTokenNull;
    public String commpatId;
    public String cid;
    public String captcha;
}
