/*
 * Result envelope that adds two typed lists, obj and list, to MBaseResult and ignores unknown JSON
 * fields.
 */
package modulebase.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MBaseResult2Object<T> extends MBaseResult {
    public List<T> obj;
    public List<T> list;

    public MBaseResult2Object() {
    }
}
