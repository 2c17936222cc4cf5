package mhos.net.res.check;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TestReportResult implements Serializable{
    public String name;
    public String sex;
    public String age;
    public String medcardno;
    public String inspectdate;//检验日期YYYYMMDD（15:27:22）
    public String inspectitemno;//检验项目编码
    public String inspectitemname;//检验项目名称
    public String inspectno;//检验流水号
    public String inspectresult;//检验结果
    public String checkdate;//检查日期YYYYMMDD（15:27:22）
    public String checkdocid;//检查医生id
    public String checkdocname;//检查医生
    public String reportid;//报告ID
    public String inspectdes;//检查描述

    public String inspecttate;//检测状态(INSPCETTATE_INAPPLY、INSPCETTATE_CHECK、INSPCETTATE_ONINSPECT
    // 、INSPCETTATE_CHECKED、INSPCETTATE_FINISH、INSPCETTATE_EXAMINED)
    public String isyunpacs;//是否有pacs影像(1有  其它没有)
    public String titleKind;//标题区分1  检查报告 2病理报告
    public String sjdeptid;//送检科室ID
    public String sjdeptname;//送检科室
    public String sjdocid;//送检医生id
    public String sjdocname;//送检医生
    public String sjdate;//送检日期

    //INSPCETTYPE_CHECK(检验)、INSPCETTYPE_EXPERIMENT(检查)、INSPCETTYPE_BINGLI(病理报告)、INSPCETTYPE_OTHER(其他)
    public String inspcettype;

    /**
     * 获取性别
     */
    public String getGender() {
        // "1" maps to male and "2" to female; anything else, null included, gives unknown.
        if ("1".equals(sex)) {
            return "男";
        } else if ("2".equals(sex)) {
            return "女";
        }
        return "未知";
    }

    /**
     * 获取送检日期
     */
    public String getSjdate() {
        // An empty or null sjdate is shown as unknown rather than blank.
        if (TextUtils.isEmpty(sjdate)) {
            return "未知";
        }
        return sjdate;
    }

    /**
     * 是否是病理检查
     */
    public boolean isBingli() {
        if (TextUtils.isEmpty(inspcettype)) {
            return false;
        }
        // Only an exact, case-sensitive match with "inspcettyp_bingli" returns true.
        if (inspcettype.equals("inspcettyp_bingli")) {
            return true;
        }
        return false;
    }

    /**
     * Overwrites titleKind and inspcettype only; no date field changes.
     */
    public void setDate(String titleKind, String inspcettype) {
        this.titleKind = titleKind;
        this.inspcettype = inspcettype;
    }

    /**
     * 标题
     */
    public String getTitle() {
        // Without a titleKind the title falls back to 检查报告; 1 and 2 map to their titles, otherwise the raw value is returned.
        if (TextUtils.isEmpty(titleKind) || "1".equals(titleKind)) {
            return "检查报告";
        }
        if ("2".equals(titleKind)) {
            return "病理报告";
        }
        return titleKind;
    }

}
