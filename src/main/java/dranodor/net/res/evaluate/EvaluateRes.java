/*
 * One evaluation entry that pairs the patient user with their comment and the name of who was
 * evaluated.
 */
package dranodor.net.res.evaluate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.net.res.pat.UserPat;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EvaluateRes implements Serializable{

    public UserPat userPat;
    public SysComment sysComment;
    public String commenteeName;
}
