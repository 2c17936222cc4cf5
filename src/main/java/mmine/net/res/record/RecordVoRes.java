package mmine.net.res.record;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

import modulebase.net.res.loading.AttaRes;

/**
 * 诊疗记录及其附件；canOper为本人添加的可修改
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecordVoRes implements Serializable {
    public RecordDetailsRes medicalHistory;
    public List<AttaRes> attaList;
    public boolean canOper;
    public String creatorName;

    @JsonIgnore
    public String getId() {
        return medicalHistory == null ? null : medicalHistory.id;
    }
}
