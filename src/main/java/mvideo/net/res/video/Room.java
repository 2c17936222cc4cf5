package mvideo.net.res.video;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 视频房间
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Room implements Serializable {
    public String roomNo;//房间号
}
