/*
 * Team profile from the server, with getters that format the score and the signed count for
 * display. TeamDetailsRes extends it.
 */
package modulebase.data.doc.team;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import modulebase.net.res.MBaseResult;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TeamRes extends MBaseResult {


    public String id;
    public String teamName;
    public String teamLogo;
    public String teamAvatar;
    public String teamSkill;
    public String teamResume;
    public int consultPrice;
    public String hosId;
    public String contractNum;
    public String teamPhone;
    public String hosName;
    public String deptId;
    public float score;
    public String serveTotalNumber;

    /**
     * A score of exactly 0 shows the no-rating text. Otherwise the float is printed with the score
     * suffix, e.g. 4.5f gives "4.5分".
     */
    @JsonIgnoreProperties
    public String getScore() {
        if (score == 0) {
            return "暂无评价";
        }
        return score + "分";
    }

    /**
     * Appends the signed suffix to contractNum as received, e.g. "12" gives "12人已签约".
     */
    @JsonIgnoreProperties
    public String getContractNum() {
        return contractNum + "人已签约";
    }


}
