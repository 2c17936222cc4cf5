package evnelia.net.res.continuation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 拍照续方的处方照片
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OuterCourtData implements Serializable {
    public String id;
    public String attaFileUrl;

    public String getAttaFileUrl() {
        return attaFileUrl;
    }
}
