/*
 * Card query response: Jackson fills isOneCard and the two entry lists, list and hzxxList, while
 * skipping unknown JSON properties.
 */
package lorrizo.net.res.hos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import modulebase.net.res.MBaseResult;

/**
 * 查询就诊卡
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardFindRes extends MBaseResult {
    public String isOneCard;
    public List<YyghHzxx> list;
    public List<YyghHzxx> hzxxList;

    /**
     * Returns list as stored, so callers can receive null.
     */
    public List<YyghHzxx> getList() {
        if (list==null){
            return list;
        }
        return list;
    }
}
