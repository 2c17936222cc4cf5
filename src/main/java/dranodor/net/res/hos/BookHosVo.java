package dranodor.net.res.hos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 医院：编号、等级、地址、图片
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BookHosVo implements Serializable {
    public String id;
    public String hosLevel;
    public String hosAddress;
    public String hosPic;
}
