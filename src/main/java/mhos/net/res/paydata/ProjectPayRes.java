package mhos.net.res.paydata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 门诊缴费的一张单据或单据里的一项费用
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProjectPayRes implements Serializable {
    //单据类型，如检查、检验、药品
    public String projecttype;
    //单据识别号
    public String identificationnumber;
    //处方明细
    public String medicalprescription;
    public String deptname;
    public String docname;
    public String costdate;
    //项目名称、单价、数量、单位
    public String costname;
    public String costprice;
    public String costcount;
    public String costunit;
    public String totalcost;
}
