package modulebase.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Paging info of a list reply: the page returned, its size and the total number of rows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MBasePage implements Serializable {
    public int pageNo;
    public int pageSize;
    public int total;
}
