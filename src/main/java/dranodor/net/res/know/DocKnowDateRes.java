package dranodor.net.res.know;

import android.graphics.Bitmap;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * 一条名医知道（音频）；playProgress 和 proBit 是播放时的本地状态
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocKnowDateRes implements Serializable {
    public String id;
    public String docId;
    public String knowTitle;
    public String description;
    public String knowUrl;
    //音频时长，秒
    public int knowTime;
    public int likes;
    public int readNum;
    public Date createTime;
    public String moduleName;
    //播放进度，百分比
    @JsonIgnore
    public int playProgress;
    @JsonIgnore
    public transient Bitmap proBit;

    /**
     * 已播放到的秒数
     */
    @JsonIgnore
    public double getProgress() {
        return knowTime * playProgress / 100;
    }

    /**
     * 时长，如 65 秒为 "1'05''"
     */
    @JsonIgnore
    public String getDurationString() {
        int m = knowTime / 60;
        int s = knowTime % 60;
        return (m > 0 ? m + "'" : "") + (s < 10 && m > 0 ? "0" : "") + s + "''";
    }
}
