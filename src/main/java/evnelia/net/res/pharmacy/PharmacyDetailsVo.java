package evnelia.net.res.pharmacy;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

import evnelia.net.res.prescriptions.RecipeOrderInfo;
import evnelia.net.res.prescriptions.SysHos;

/**
 * 合作药房详情：药房信息，该药房的处方药品及价格（分），是否缺药
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PharmacyDetailsVo implements Serializable {
    public SysHos takeHosInfo;
    public List<RecipeOrderInfo> drugList;
    public int totalPrice;
    public int tcmDosage;
    public String tcmAdmission;
    public boolean shortageDrugFlag;
}
