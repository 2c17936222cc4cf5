package dranodor.net.req.family.team;

import modulebase.net.req.MBaseReq;

/**
 * description: 签约游详情
 */
public class TeamContDetReq extends MBaseReq {

    public String service = "smarthos.serve.contract.detail.pat";//    true    string 非空        服务key
    /**
     * Encrypted resident id, required for the detail lookup.
     */
    public String compatId;//    true    string  非空        居民加密id
}
