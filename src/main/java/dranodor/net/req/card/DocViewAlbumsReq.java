package dranodor.net.req.card;

import modulebase.net.req.MBaseReq;

/**
 * description: 查看病例（申请查看）
 */
public class DocViewAlbumsReq extends MBaseReq {

    /**
     * Service key that selects the server operation for this request body.
     */
    public String service = "smarthos.user.doc.album.info";
    public String id; //	文章id true	string

}
