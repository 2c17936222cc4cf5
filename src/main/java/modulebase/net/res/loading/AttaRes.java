package modulebase.net.res.loading;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An uploaded attachment: its id (sent back as attaIds) and where it can be fetched.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AttaRes implements Serializable {
    public String id;
    public String attaFileUrl;

    @JsonIgnore
    public String getUrl() {
        return attaFileUrl;
    }
}
