package mhos.ui.bean;

import java.io.Serializable;

/**
 * 住院预交金充值
 */
public class PayHospitalData implements Serializable {
    public double price;
    public String hosId;//医院ID
    public String hospitalizedNumber;//住院号
    public String hospitalizedTime;//入院时间
    public String bedid;
    public String medcardno;
    public String deptname;

    public String patName;
    public String patId;
    public String patCardId;
    public String patNumberId;//证件号
    public String patNumberType;//证件类型
}
