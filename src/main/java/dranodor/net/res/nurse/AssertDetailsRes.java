package dranodor.net.res.nurse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import modulebase.net.res.loading.AttaRes;

/**
 * 护理订单的评估结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AssertDetailsRes implements Serializable {
    public boolean assessResult;
    public Date assessStartTime;
    public Date assessEndTime;
    public String assessConclusion;
    public String docName;
    public List<AttaRes> attaList;
}
