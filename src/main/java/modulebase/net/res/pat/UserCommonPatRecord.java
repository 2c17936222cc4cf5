package modulebase.net.res.pat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A patient's record number (compatRecord) at one hospital (bookHosId).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserCommonPatRecord implements Serializable {
    public String bookHosId;
    public String bookHosName;
    public String compatRecord;
    public String recordType;
}
