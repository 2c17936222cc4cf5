/*
 * One doctor's membership in a team, with display fields and a getter that puts a label in front
 * of the raw skill text.
 */
package modulebase.data.doc.team;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TeamMemberRes implements Serializable {

    public String id;
    public String teamId;
    public String docId;
    public String memLevel;
    public int showIndex;
    public String docName;
    public String deptName;
    public String docTitle;
    public String docSkill;
    public String docAvatar;


    /**
     * Returns the label followed by docSkill, so callers see the prefix and not the bare field.
     */
    @JsonIgnoreProperties
    public String getDocSkill() {
        return "擅长：" + docSkill;
    }
}
