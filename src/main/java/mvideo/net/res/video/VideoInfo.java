/*
 * Holds the video-visit record returned when entering a video session. Fields are filled from JSON
 * keys of the same name, and any JSON property without a matching field is skipped rather than
 * causing an error.
 */
package mvideo.net.res.video;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * 描述:进入视频实体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoInfo implements Serializable {
    public String id;
    public String creatorType;
    public String creatorId;
    public Date createTime;
    public String outpatientNo;
    public String outpatientTime;
    public String roomNo;
    public String bookHosId;
    public String bookDeptId;
    public String bookDocId;
    public String patId;
    public String compatId;
    public boolean isUse;
    public Date startTime;
    public boolean enabled;
    public int compatAge;
    public String compatGender;
    public String compatName;
    public String compatMobile;
    public String compatIdcard;
    /**
     * This is the nested room; MVideoInActivity reads its roomNo to join the session and assumes
     * it is present.
     */
    public Room room;
    public String outpatientStatus;
    public String bookDocName;
    public String bookDeptName;
    public String roomCallid;
    public String videoSp;
    public VideoAccount account;
}
