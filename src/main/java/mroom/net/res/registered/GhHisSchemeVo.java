/*
 * Groups a list of WsScheme schedule entries with the name and id strings of their owner; unknown
 * JSON fields are skipped.
 */
package mroom.net.res.registered;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown =true)
public class GhHisSchemeVo implements Serializable {
    public String ysmc;
    public String deptname;
    public String ksid;
    public String ysid;

    public List<WsScheme> schemeList;
}
