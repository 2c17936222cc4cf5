/*
 * Department entry whose open flag is a string. isConOpen counts only exactly "1" as open, so null
 * or any other value reads as closed.
 */
package modulebase.net.res.doc;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeptConRes {
    public String deptId;
    public String deptName;
    public String open; //"1"则为开放

    @JsonIgnore
    public boolean isConOpen() {
        return "1".equals(open);
    }
}
