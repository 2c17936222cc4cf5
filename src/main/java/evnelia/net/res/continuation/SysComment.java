/*
 * Jackson-mapped, serializable evaluation record: the evaluated party, the module it belongs to,
 * score, content, anonymity and audit status. getModuleDiyStr turns the moduleDiyStr code into a
 * consultation-type label.
 */
package evnelia.net.res.continuation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SysComment implements Serializable {
    public String commenteeId;//份id
    public String commenteeType;//评价人份类型
    public String moudleId;//就诊模块id
    public String moudleType;//模块类型
    public String score;// 评论分数
    public String content;// 评论内容
    public String moduleDiyStr;//自定义使用
    public String number;// 匿名评论
    public String auditStatus;//  审核状态
    public Date createTime;//    评论日期

    /**
     * The five checks use distinct constants, so at most one label is appended; for example VIDEO
     * gives 视频咨询, while a null or unknown code returns an empty string.
     */
    public String getModuleDiyStr() {
        String moduleDiyStrs = "";
        if ("ONE2ONEPIC".equals(moduleDiyStr)) {
            moduleDiyStrs += "图文咨询";
        }
        if ("PLATFORMPIC".equals(moduleDiyStr)) {
            moduleDiyStrs += "极速咨询";
        }
        if ("VIDEO".equals(moduleDiyStr)) {
            moduleDiyStrs += "视频咨询";
        }
        if ("NURSE".equals(moduleDiyStr)) {
            moduleDiyStrs += "专科护理";
        }
        if ("TEAMPIC".equals(moduleDiyStr)) {
            moduleDiyStrs += "团队咨询";
        }

        return moduleDiyStrs;
    }

}
