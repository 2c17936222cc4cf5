package dranodor.net.res.home;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 首页专科服务卡片（体检、内镜、病房、生殖）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocAction implements Serializable {
    public String title;
    public String synopsis;
    public String picUrl;
}
