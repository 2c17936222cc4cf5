package mhos.net.res.paydata;

import java.io.Serializable;

/**
 * 打开单据明细页所需的单据信息
 */
public class ProjectPayInfoRes implements Serializable {
    public String projecttype;
    public String identificationnumber;
    public String medicalprescription;
    //已有的明细，没有时明细页去查询
    public PayInfo payInfo;
}
