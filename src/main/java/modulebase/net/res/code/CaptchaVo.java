package modulebase.net.res.code;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An issued captcha: cid names it on the server; value is the code the user typed for it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CaptchaVo implements Serializable {
    public String cid;
    public String value;
}
