package mhos.net.res.registered;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 一个号源（排班下的一个序号）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WsResNum implements Serializable {
    //号源ID
    public String numid;
    //序号
    public String numno;
    //就诊日期
    public String numdate;
    //就诊时间
    public String numtime;

    public String getNumdate() {
        return numdate == null ? "" : numdate;
    }

    public String getTime() {
        return numno + "号  " + getNumdate() + " " + (numtime == null ? "" : numtime);
    }
}
