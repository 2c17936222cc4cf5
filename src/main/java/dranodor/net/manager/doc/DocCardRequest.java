package dranodor.net.manager.doc;

import com.base.net.listener.RequestListener;

/**
 * 医生名片的文章、咨询和名医知道（各前三条与总数）；成功 10，失败 11
 */
public class DocCardRequest extends DocConsultRequest {

    public DocCardRequest(RequestListener listener) {
        super(listener);
        req.service = "smarthos.user.doc.card.more";
        successWhat = 10;
        failedWhat = 11;
    }
}
