package dranodor.net.res.hos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 医院导航：简介（HTML）、图片（JSON 数组文本）、地址
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HosDetailsRes implements Serializable {
    public String id;
    public String hosName;
    public String hosAddress;
    public String content;
    public String image;
}
