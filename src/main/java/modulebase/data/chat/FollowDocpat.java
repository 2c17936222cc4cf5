package modulebase.data.chat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The patient's follow of a doctor; vipStatus marks a paid (VIP) follow.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowDocpat implements Serializable {
    public String id;
    public boolean vipStatus;

    public boolean getVipStatus() {
        return vipStatus;
    }
}
