/*
 * Adds the historical recipe order, photo attachments and continuation prices to ContinuationBean.
 * The JsonIgnore getters take patient name, gender and age from historyRecipeOrder when present,
 * otherwise from the inherited commpat fields, and getContinPatInfo joins them into one line.
 */
package evnelia.net.res.continuation;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import evnelia.net.res.prescriptions.PrescriptionsHosRes;

import modulebase.utile.other.GenderAvatarUtil;

/**
 * desc   :续方列表的
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContinuationsRes extends ContinuationBean {

    //历史处方单:处方拍照标识(附件)
    public PrescriptionsHosRes historyRecipeOrder;
    public List<OuterCourtData> attaList;   //处方拍照封面

    public List<ContinuationPrescriptionOrder> continuationPrescriptionList; //续方价格

    /**
     * A present historyRecipeOrder wins even when its compatName is null; commpatName is used only
     * when the order itself is absent.
     */
    @JsonIgnore
    public String getContinPatName() {
        if (historyRecipeOrder != null) {
            return historyRecipeOrder.compatName;
        }else {
            return commpatName;
        }
    }

    @JsonIgnore
    public String getContinPatGender() {
        if (historyRecipeOrder != null) {
            return historyRecipeOrder.compatGender;
        }else {
            return commpatGender;
        }
    }

    @JsonIgnore
    public String getContinPatAge() {
        if (historyRecipeOrder != null) {
            return historyRecipeOrder.compatAge;
        }else {
            return commpatAge;
        }
    }

    /**
     * Gender passes through GenderAvatarUtil.genderToText; for name A, gender F and age 30 the
     * result is 患者信息：A, two spaces, the gender text, two spaces, 30岁, and a null part shows as the
     * text null.
     */
    @JsonIgnore
    public String getContinPatInfo() {                    //"患者信息：xxx  女  XX岁"
        return "患者信息：" + getContinPatName() + "  " + GenderAvatarUtil.genderToText(getContinPatGender()) + "  " + getContinPatAge() + "岁";

    }
}
