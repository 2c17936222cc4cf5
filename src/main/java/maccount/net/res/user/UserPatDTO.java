/*
 * Profile data for the user's own page, combining the patient record, its private part, a
 * common-patient view and an inviter code. setPatIdCard copies the non-empty ID number, mobile and
 * inviter code into pat, so later reads of pat see them.
 */
package maccount.net.res.user;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;

/**
 * description ：我的列表数据
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPatDTO implements Serializable {
    public String inviterCode;
    public UserPat pat;
    public UserPatPrivate patPrivate;
    public IllPatRes userCommonPatVo;

    public String getPatId() {
        // Returns "" rather than null when pat is missing, though pat.id itself may still be null.
        if (pat == null) return "";
        return pat.id;
    }

    /**
     * 设置 身份证 号
     */
    public void setPatIdCard() {
        // Both parts are needed; with either missing, nothing is copied.
        if (patPrivate == null || pat == null) {
            return;
        }
        if (!TextUtils.isEmpty(patPrivate.patIdcard)) {
            pat.patIdcard = patPrivate.patIdcard;
        }

        if (!TextUtils.isEmpty(patPrivate.patMobile)) {
            pat.patMobile = patPrivate.patMobile;
        }

        if (!TextUtils.isEmpty(inviterCode)) {
            pat.inviteCode = inviterCode;
        }
    }
}
