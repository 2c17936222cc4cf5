package mhos.net.res.check;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 检验报告
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckReportResult implements Serializable {
    public String name;
    public String sex;
    public String age;
    public String assayno;//检验样本号
    public String assayitemname;//检验项目名称
    public String assayname;//临床诊断
    public String deptname;//送检科室
    public String sjdocname;//送检医生
    public String inspectdocname;//检验医生
    public String checkdocname;//审核医生
    public String collectiondate;//采集日期
    public String checkdate;//检验日期

    public String getGender() {
        if ("1".equals(sex)) {
            return "男";
        } else if ("2".equals(sex)) {
            return "女";
        }
        return "未知";
    }

    public String getDeptname() {
        return deptname;
    }

    public String getCheckdocname() {
        return checkdocname == null ? "" : checkdocname;
    }

    public String getCollectiondate() {
        return collectiondate == null ? "" : collectiondate;
    }

    public String getCheckdate() {
        return checkdate == null ? "" : checkdate;
    }
}
