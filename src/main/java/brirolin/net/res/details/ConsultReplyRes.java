/*
 * One reply in a consultation thread, holding the patient or doctor who sent it together with the
 * message and attachments. Display helpers take avatar, default icon, name and department text
 * from whichever sender is set, and the doctor wins when both are. getName renders name, title and
 * department as styled HTML.
 */
package brirolin.net.res.details;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import modulebase.net.res.MBaseResult;
import modulebase.net.res.doc.DocRes;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.UserPat;
import modulebase.utile.other.GenderAvatarUtil;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultReplyRes extends MBaseResult {

    public UserPat userPat;
    public DocRes userDocVo;
    public ConsultMessage consultMessage;
    public List<AttaRes> attaList;
    public String clientStr;


    /**
     * True only when both patients exist, the given id is non-empty and it equals this reply's
     * patient id.
     */
    public boolean getMsgSenderType(UserPat userPat) {
        if (userPat == null) {
            return false;
        }
        if (this.userPat == null) {
            return false;
        }
        String patId = userPat.id;
        if (TextUtils.isEmpty(patId)) {
            return false;
        }
        return patId.equals(this.userPat.id);
    }

    public String getDept() {
        if (userDocVo == null) {
            return "";
        } else {
            // String concatenation prints null fields as "null", for example "null  |  Chief".
            return userDocVo.deptName + "  |  " + userDocVo.docTitle;
        }
    }

    public String getReplyHead() {
        String icon = "";
        if (userPat != null) {
            icon = userPat.patAvatar;
        }
        if (userDocVo != null) {
            // Checked second so a doctor avatar overrides the patient's when both are set; with
            // neither, the result is an empty string.
            icon = userDocVo.docAvatar;
        }
        return icon;
    }

    public int getIcon() {
        // Starts from the default patient head, so a reply with no sender still gets an icon.
        int icon = GenderAvatarUtil.getDefaultPatHeadResId();
        if (userPat != null) {
            icon = GenderAvatarUtil.getPatHeadResIdByGender(userPat.patGender);
        }
        if (userDocVo != null) {
            icon = GenderAvatarUtil.getDocHeadResIdByGender(userDocVo.docGender);
        }
        return icon;
    }

    public Spanned getReplyName() {
        Spanned span = null;
        if (userPat != null) {
            // 患者姓名只显示首字，其余以*遮挡
            String name = userPat.patName;
            StringBuffer result = new StringBuffer();
            // "Wang" becomes "W***", and an empty name yields an empty string.
            for (int i = 0; i < name.length(); i++) {
                if (i == 0) {
                    result.append(name.charAt(i));
                } else {
                    result.append("*");
                }
            }
            span = getName(result.toString(), "", "");
        }
        // Doctor details replace the masked patient name when both exist; with neither sender,
        // null is returned.
        if (userDocVo != null) {
            span = getName(userDocVo.docName, userDocVo.docTitle, userDocVo.deptName);
        }
        return span;
    }

    public static Spanned getName(String name, String duty,
                                 String ksName) {
        if (duty == null) {
            duty = "";
        }
        if (duty == null) {
            ksName = "";
        }
        // The name is drawn dark, and the title and department smaller and lighter. An empty or
        // null title or department is left out along with its spacing and separator.
        String html = "<html><body><font color=#333333>" + name + "</font>";
        if (!TextUtils.isEmpty(duty)) {
            html += "<small><font color=#666666>&nbsp;&nbsp;" + duty
                    + "</font></small>";
        }
        if (!TextUtils.isEmpty(ksName)) {
            html += "<small><font color=#666666>&nbsp;&nbsp;|&nbsp;&nbsp;"
                    + ksName + "</font></small>";
        }
        html += "</body></html>";
        return Html.fromHtml(html);
    }
}
