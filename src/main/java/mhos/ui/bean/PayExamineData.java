/*
 * Serializable holder for a payment check's price, patient, hospital ID, pay key and type, with no
 * logic.
 */
package mhos.ui.bean;

import java.io.Serializable;

/**
 * -----缴费检査----
 */
public class PayExamineData implements Serializable {
    public double price;

    public String patName;

    public String hosId;//医院ID

    public String payKey;//缴费PK

    public String type;
    public String patCardId;
    public String patId;

    public String patientid;
}
