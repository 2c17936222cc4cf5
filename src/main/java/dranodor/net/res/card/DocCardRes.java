/*
 * Models a doctor's card page that Jackson reads from JSON: the doctor, enabled services,
 * articles, albums, consult replies, knowledge entries and their counts. initOpenBusiness scans
 * docServeList and copies each known service's getUsed() value into a six-slot switch array, which
 * the isOpen accessors then read. Those accessors return the defaults until initOpenBusiness has
 * run on a filled list. Service lookups by moduleId return the first matching entry, or null.
 */
package dranodor.net.res.card;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.other.MoneyUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import modulebase.data.consult.ConsultsRes;
import modulebase.net.res.doc.DocRes;
import modulebase.net.res.doc.UserDocServe;
import modulebase.utile.other.MoneyFormatter;

import dranodor.net.res.article.DocArticleRes;
import dranodor.net.res.docs.DocNoticeDetails;
import modulebase.data.chat.FollowDocpat;
import dranodor.net.res.know.DocKnowRes;
import dranodor.net.res.photos.MDocPhotosRes;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DocCardRes implements Serializable {

    public FollowDocpat followDocpat;

    public String averageReplyTime;//平均回复时间

    public DocRes doc;

    public List<UserDocServe> docServeList;//开通服务列表

    public List<DocArticleRes> userDocArticleList;

    public List<MDocPhotosRes> userDocAlbums;

    public List<ConsultsRes> consultInfoList;//病友回复列表

    public List<DocKnowRes> snsKnowledgeList;

    public int consultInfoCount;

    public int docArticleCount;

    public int docAlbumsCount;

    public int snsKnowledgeCount;

    public DocNoticeDetails userDocNotice;

    public DocNoticeDetails userDocRestNotice;

    //是否关注医生
    @JsonIgnore
    public boolean isfollow;

    @JsonIgnore
    public String getDocId() {
        return doc.id;
    }

    @JsonIgnore
    public String getDocName() {
        return doc.docName;
    }

    //服务开关：图文、电话、视频、预约挂号、门诊加号、续方
    @JsonIgnore
    private boolean[] isOpneConsultl = {false, false, false, true, false, false};

    @JsonIgnore
    public void initOpenBusiness() {
        // A null list becomes an empty one, so the loop and the later getServe calls iterate a
        // real list; with no entries every slot keeps its default.
        if (docServeList == null) {
            docServeList = new ArrayList<>();
        }
        // Each entry is tested against all six ids with separate ifs; if two entries share a
        // moduleId, the later one decides the slot.
        for (int i = 0; i < docServeList.size(); i++) {
            UserDocServe doc = docServeList.get(i);
            String moduleId = doc.moduleId;
            if ("CONSULT_PIC".equals(moduleId)) {//图文服务
                isOpneConsultl[0] = doc.getUsed();
            }
            if ("CONSULT_PHONE".equals(moduleId)) {//电话服务
                isOpneConsultl[1] = doc.getUsed();
            }
            if ("CONSULT_VIDEO".equals(moduleId)) {//视频
                isOpneConsultl[2] = doc.getUsed();
            }
            if ("BOOK".equals(moduleId)) {//预约挂号
                isOpneConsultl[3] = doc.getUsed();
            }
            if ("APPOINTMENT_OUTPATIENT".equals(moduleId)) {//门诊加号
                isOpneConsultl[4] = doc.getUsed();
            }
            if ("CONSULT_CONTINUATION".equals(moduleId)) {//续方
                isOpneConsultl[5] = doc.getUsed();
            }
        }
    }

    //预约挂号开关
    @JsonIgnore
    public boolean isOpenRegistration() {
        if (doc == null) return false;
        // Slot 3 alone is not enough: both booking ids on doc must be non-empty too, so the
        // default true still yields false when those ids are missing.
        if (!TextUtils.isEmpty(doc.bookDocId) && !TextUtils.isEmpty(doc.bookHosId) && isOpneConsultl[3])
            return true;
        else
            return false;
    }

    //门诊加号开关
    @JsonIgnore
    public boolean isOpenPlusn() {
        return isOpneConsultl[4];
    }

    //在线护理开关
    @JsonIgnore
    public boolean isOpenNursing() {
        return doc.netNurse;
    }

    //视频和图文开关
    @JsonIgnore
    public boolean isOpenInquiry() {
        // Works out to slot 0 OR slot 2: true when either picture-text or video is open, false
        // only when both are closed.
        return isOpneConsultl[0] ? isOpneConsultl[0] : isOpneConsultl[2];
    }

    //图文开关
    @JsonIgnore
    public boolean isOpenConImage() {
        return isOpneConsultl[0];
    }

    //视频开关
    @JsonIgnore
    public boolean isOpenConVideo() {
        return isOpneConsultl[2];
    }

    //续问开关
    @JsonIgnore
    public boolean isOpenReview() {
        return isOpneConsultl[5];
    }

    //图文服务
    @JsonIgnore
    public UserDocServe getConImageServer() {
        // getServe iterates docServeList directly, so each public lookup checks for null first.
        if (docServeList == null) return null;
        return getServe("CONSULT_PIC");
    }

    @JsonIgnore
    public UserDocServe getConVideoServer() {
        if (docServeList == null) return null;
        return getServe("CONSULT_VIDEO");
    }

    @JsonIgnore
    public UserDocServe getConServer() {
        UserDocServe serve;
        if (docServeList == null) return null;
        serve = getServe("CONSULT_CONTINUATION");
        return serve;
    }

    @JsonIgnore
    private UserDocServe getServe(String type) {
        UserDocServe serve = null;
        for (UserDocServe userDocServe : docServeList) {
            if (userDocServe.moduleId.equals(type)) {
                serve = userDocServe;
                break;
            }
        }
        return serve;
    }

    private String getConPrice(String type) {
        String price = "";
        for (UserDocServe doc : docServeList) {
            if (doc.moduleId.equals(type)) {
                // servePrice is parsed as a number and divided by 100; for example "1500" gives
                // 15.0, and String.valueOf gives "15.0" before MoneyFormatter.trimTrailingZeros
                // and the 元 suffix are applied. A zero price gives "0 元", and no matching moduleId
                // leaves the empty string.
                double sale = MoneyUtil.parseDouble(doc.servePrice);
                if (sale == 0) {
                    price = "0 元";
                } else
                    price = MoneyFormatter.trimTrailingZeros(String.valueOf(sale / 100)) + "元";
                break;
            }
        }
        return price;
    }


    public int getConImgeCount() {
        return doc.consultCanReplyNumber;
    }

    public int getContinuationCount() {
        return doc.continuationCanReplyNumber;
    }
}
