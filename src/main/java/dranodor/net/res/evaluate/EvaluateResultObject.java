/*
 * Generic evaluation response holding the evaluated doctor or team, a comment, the commentee name
 * and a list whose element type T is chosen by the caller when deserializing.
 */
package dranodor.net.res.evaluate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import modulebase.data.doc.team.TeamRes;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.doc.DocRes;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EvaluateResultObject<T> extends MBaseResult {

    public DocRes userDoc;
    public TeamRes teamInfo;
    public SysComment sysComment;
    public List<T> list;
    public String commenteeName;
}
