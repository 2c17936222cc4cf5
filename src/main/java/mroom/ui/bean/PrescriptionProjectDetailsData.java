package mroom.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 处方项目详情页数据
 */
public class PrescriptionProjectDetailsData implements Serializable {
    public String deptName;
    public String docName;
    public String projectName;
    public List<PrescriptionProjects> projects;
}
