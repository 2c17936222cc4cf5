package mvideo.net.res.video;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 视频账号
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoAccount implements Serializable {
}
