package mroom.net.res.prescription;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

import modulebase.net.res.pat.IllPatRes;

/**
 * 待缴费处方
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvoiceUnpaidInfo implements Serializable {
    public String admRowid;//就诊id
    public String admDate;//就诊日期
    public String admLoc;//就诊科室
    public String admDoctor;//就诊医生
    public String insuName;//费用类别
    public String amtSum;//总金额
    public List<UnpaidDetailInfo> unpaidDetailInfos;//明细
    //就诊人，由列表页传入
    public IllPatRes patRes;
}
