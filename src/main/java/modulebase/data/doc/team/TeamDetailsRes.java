/*
 * A team response extended with its member list and its per-team service settings.
 */
package modulebase.data.doc.team;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TeamDetailsRes extends TeamRes {


    public List<TeamMemberRes> members;
    public List<TeamServeRes> serveTeamSettingVOS;

}
