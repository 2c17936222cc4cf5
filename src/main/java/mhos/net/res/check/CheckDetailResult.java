package mhos.net.res.check;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 检验报告的一项结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckDetailResult implements Serializable {
    public String assayitemname;//项目
    public String result;//结果
    public String unit;//单位
    public String refrange;//参考值
    public String resultstate;//结果状态

    public String getResultstate() {
        return resultstate == null ? "" : resultstate;
    }
}
