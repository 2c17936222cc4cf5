/*
 * Holds a signing-contract record that Jackson reads from JSON, extending a shared base result
 * type, and builds two display strings from its fields. getSignTime joins the formatted modifyTime
 * and endTime with a hyphen. getSignName adds the relationship in parentheses after contractName
 * when a relationship is present.
 */
package dranodor.net.res.article;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.time.DateUtil;

import java.util.Date;

import modulebase.data.doc.team.TeamDetailsRes;
import modulebase.net.res.MBaseResult;

import dranodor.net.res.family.team.TeamContDetRes;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PatContract extends MBaseResult {
    public TeamDetailsRes teamInfo;
    public String compatId;
    public String contractAge;
    public String contractGender;
    public String contractIdcard;
    public String contractIdcardType;
    public String contractMobile;
    public String contractName;
    public String contractStatus;
    public String applyMobile;
    public String applyName;
    public Date endTime;
    public Date modifyTime;
    public String relationship;
    public boolean overdue;//签约是否已过期
    public TeamContDetRes consultInfoDTO;

    @JsonIgnoreProperties
    public String getSignTime() {
        return DateUtil.format(modifyTime, DateUtil.DATE_FORMAT) + "-" + DateUtil.format(endTime, DateUtil.DATE_FORMAT);
    }

    @JsonIgnoreProperties
    public String getSignName() {
        // An empty or null relationship returns contractName unchanged; for example contractName
        // "A" with relationship "B" gives "A(B)".
        if (TextUtils.isEmpty(relationship))
            return contractName;
        else
            return contractName + "(" + relationship + ")";
    }
}
