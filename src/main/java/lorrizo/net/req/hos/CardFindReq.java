package lorrizo.net.req.hos;

import modulebase.net.req.MBaseReq;

/**
 * 查询就诊卡
 *
 */
public class CardFindReq extends MBaseReq {
    public String orgid;//医院id
    public String patid;//患者id
    public String patvisitId;//就诊id
    /**
     * Plural form of patvisitId, for querying several visits in one request.
     */
    public String[] patvisitIds;//就诊id
}
