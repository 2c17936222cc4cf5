/*
 * Alternate shape of the card query response, where entries can come wrapped in obj, itself a
 * CardFindRes, or directly in list.
 */
package lorrizo.net.res.hos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import modulebase.net.res.MBaseResult;

/**
 * 查询就诊卡(结构不统一)
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardFindResVo extends MBaseResult {
    public CardFindRes obj;
    public List<YyghHzxx> list;

    /**
     * Gives back list unchanged, which may be null.
     */
    public List<YyghHzxx> getList() {
        if (list==null){
            return list;
        }
        return list;
    }
}
