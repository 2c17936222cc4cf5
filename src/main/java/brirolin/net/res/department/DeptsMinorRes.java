package brirolin.net.res.department;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeptsMinorRes implements Serializable {

    /**
     * id	string	编号ID
     * ksmc	string	科室名称
     */

    public String id;//	string	科室编号ID
    public String orgid;//	string	机构编号ID
    public String ksid;//	string	科室编号ID(医生站)
    public String ksmc;//	string	科室名称
    public String ksms;//	string	科室描述
    public String bzksid;//	string	标准科室编码
    public String deptName;//标准科室名称

    public Boolean hasScheme;//子科室是否有专病套餐 true-是 false-否
    public String HosId;

    public String getBzksid() {

        // Falls back to id when bzksid is empty and stores it, so later reads skip the check. If
        // id is empty too, that empty value is returned.
        return TextUtils.isEmpty(bzksid) ? bzksid = id : bzksid;
    }

    public String getDeptName() {
        // Falls back to ksmc when deptName is empty and stores the result back into deptName.
        return TextUtils.isEmpty(deptName) ? deptName = ksmc : deptName;
    }
}
