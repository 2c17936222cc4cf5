/*
 * Jackson fills this doctor home-page response, skipping unknown JSON keys. Its public fields hold
 * counters, module settings and card lists. Four module fields hold JSON text, and their getters
 * parse that text into DocAction each time they are called. The deptPrice list drives the consult
 * price label and, when it has several prices, is also saved to PrefsStore.
 */
package dranodor.net.res.home;

import android.text.TextUtils;

import com.common.json.JsonUtil;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.other.MoneyUtil;
import com.library.baseui.utile.other.SpannableUtil;

import information.net.res.SysAdSetting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.doc.DocRes;
import modulebase.utile.other.PrefsStore;

import dranodor.net.res.article.DocArticleRes;
import dranodor.net.res.article.PatContract;
import dranodor.net.res.dynamic.DynamicRes;
import dranodor.net.res.know.DocKnowPlateRes;
import dranodor.net.res.know.DocKnowRes;

/**
 * desc   : 模块bean
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocHomeRes implements Serializable {
    public String countMessageBox;      //慢病续方入口
    public String countServeHos;        //签约入口
    public String countOutpatient;      //未读
    public String countUnReadMessage;   //未读


    /**
     * The getters getNj, getTj, getZh and getSz read endoscope, healthcheck, smart and
     * reproductive. They return null when the text is empty or null, and otherwise parse it with
     * JsonUtil on every call, without caching.
     */
    public String endoscope;        //内镜模块

    public String healthcheck;      //体检模块

    public String smart;            //植发

    public String reproductive;     //生殖

    public String noReadOutpatientMessage;      //未读
    public String noReadCConsultMessage;        //未读

    public List<SysAdSetting> adsettings;       //广告
    public List<DocRes> docFamousList;          //名医
    public List<DocKnowRes> knowledge;          //热门

    public List<DocArticleRes> articleList;     //文章
    public List<DocNews> newsList;              //新闻
    public List<DynamicRes> sysDynamicList;     //动与健康 外网

    public List<DocRes> docRecommendList;       //名医推荐
    public List<PatContract> serveContractVOS;  //签约用户

    public List<String> deptPrice;              //价格
    public List<DocKnowPlateRes> knowledgeModuleList;//病圈

    @JsonIgnoreProperties
    public DocAction getNj() {
        return TextUtils.isEmpty(endoscope) ? null : JsonUtil.fromJson(endoscope, DocAction.class);
    }

    @JsonIgnoreProperties
    public DocAction getTj() {
        return TextUtils.isEmpty(healthcheck) ? null : JsonUtil.fromJson(healthcheck, DocAction.class);
    }

    @JsonIgnoreProperties
    public DocAction getZh() {
        return TextUtils.isEmpty(smart) ? null : JsonUtil.fromJson(smart, DocAction.class);
    }

    @JsonIgnoreProperties
    public DocAction getSz() {
        return TextUtils.isEmpty(reproductive) ? null : JsonUtil.fromJson(reproductive, DocAction.class);
    }

    /**
     * Slot 0 gets a "type&value" code and slot 1 gets the label. For example, ["0"] gives "1&0",
     * ["1500"] gives "2&1500" with 15.0 formatted by SpannableUtil, and ["10","20"] gives "3&-1".
     * A single negative price matches no branch, so both slots stay null.
     */
    @JsonIgnoreProperties
    public String[] getCOnsultPrice() {
        List<String> list = deptPrice;
        if (list == null || list.size() == 0) {
            // A missing or empty list is treated as one zero price, so it falls into the free
            // branch.
            list = new ArrayList<>();
            list.add("0");
        }

        String p = list.get(0);
        double price = MoneyUtil.parseDouble(p, 0);

        String m[] = new String[2];
        if (list.size() == 1 && price == 0) {
            m[0] = "1&0";
            m[1] = "极速咨询 免费";
        }

        if (list.size() == 1 && price > 0) {
            // The code keeps the raw text, while the label divides it by 100, which treats the
            // value as cents.
            m[0] = "2&" + p;
            m[1] = "极速咨询 " + SpannableUtil.format(Double.valueOf(price / 100.0));
        }

        if (list.size() > 1) {
            m[0] = "3&-1";
            m[1] = "极速咨询 自愿付费";
            // Every call with more than one price writes the whole list to PrefsStore under
            // keyPrice, for code that reads it later.
            PrefsStore.writeObjectToFile(list.toArray(new String[list.size()]), PrefsStore.keyPrice);
        }

        return m;
    }
}
