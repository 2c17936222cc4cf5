/*
 * Request body for listing a dictionary by name. The service field names the server operation, and
 * unknown JSON fields are ignored when it is read.
 */
package modulebase.net.req.system;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import modulebase.net.req.MBaseReq;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DictionaryListReq extends MBaseReq {
    public String dicName;
    public String service = "smarthos.system.dictionary.list";

    public DictionaryListReq() {
    }
}
