package maccount.net.res.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 登录返回的私密信息（证件号、手机号），由 UserPatDTO.setPatIdCard 写入 UserPat
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPatPrivate implements Serializable {
    public String patIdcard;
    public String patMobile;
}
