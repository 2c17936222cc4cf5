package mroom.ui.bean;

import java.io.Serializable;

/**
 * 处方项目明细
 */
public class PrescriptionProjects implements Serializable {
    public String projectName;
    public String projectCount;
    public String projectUnit;
    public String projectPrice;
    public String projectTotal;
}
