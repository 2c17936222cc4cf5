/*
 * Single comment read from JSON, with unknown keys ignored, whose getter turns the stored
 * moduleDiyStr code into a display label.
 */
package dranodor.net.res.evaluate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SysComment implements Serializable{

    public String commenteeId;
    public String score;
    public String number;   //评分
    public String moudleId;
    public String moudleType;
    public String content;
    public String auditStatus;
    public String commenteeType; //评价医生/团队TEAM/DOC
    public String moduleDiyStr; //自定义字段

    public Date createTime;

    public String getModuleDiyStr() {
        // This local shadows the field, and this.moduleDiyStr below always refers to the raw code.
        String moduleDiyStr = "";

        // The first five codes set a label but do not return, so the team check at the end can
        // still replace it.
        if ("ONE2ONEPIC".equals(this.moduleDiyStr)) {
            moduleDiyStr = "图文咨询";
        }
        if ("PLATFORMPIC".equals(this.moduleDiyStr)) {
            moduleDiyStr = "极速咨询";
        }
        if ("VIDEO".equals(this.moduleDiyStr)) {
            moduleDiyStr = "视频咨询";
        }
        if ("NURSE".equals(this.moduleDiyStr)) {
            moduleDiyStr = "专科护理";
        }
        if ("ONLINE_OUTPATIENT".equals(this.moduleDiyStr)) {
            moduleDiyStr = "网络诊间";
        }

        // These three codes return at once, so their labels are used even when the commentee is a
        // team.
        if ("CONTINUATION_CONSULT".equals(this.moduleDiyStr)) {
            return "在线续方";
        }

        if ("CONTINUATION_PRESCRIPTION".equals(this.moduleDiyStr)) {
            return "慢病续方";
        }
        if ("TEAMPIC".equals(this.moduleDiyStr)) {
            return "团队咨询";
        }

        // For a team commentee the raw code replaces any label set above; for example, VIDEO with
        // TEAM returns "VIDEO". An unknown code for a doctor commentee yields an empty string.
        if ("TEAM".equals(this.commenteeType)) {
            moduleDiyStr = this.moduleDiyStr;
        }
        return moduleDiyStr;
    }
}
