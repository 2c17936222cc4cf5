/*
 * Serializable card entry for a patient at one hospital: patient id, organisation, card number,
 * card type and hospital name, with unknown JSON fields ignored.
 */
package lorrizo.net.res.hos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 就诊人就诊卡列表
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Hzxx implements Serializable {
    public String patientid;
    public String orgid;
    public String medcardno;
    public String medcardtype;

    public String hosName;
}
