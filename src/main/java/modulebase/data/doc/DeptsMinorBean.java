/*
 * Serializable holder for a department's code, name and a sub-department flag.
 */
package modulebase.data.doc;

import java.io.Serializable;

public class DeptsMinorBean implements Serializable {

    public String deptCode;
    public String deptName;
    public boolean subDepartment;

}
