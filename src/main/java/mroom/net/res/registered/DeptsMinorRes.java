/*
 * Department entry read from JSON; two accessors give a fallback value when their primary field is
 * empty, so callers get an id and a name from either naming scheme.
 */
package mroom.net.res.registered;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown =true)
public class DeptsMinorRes implements Serializable {
    public String deptid;
    public String id;
    public String HosId;
    public Boolean hasScheme;
    public String deptname;
    public String ksms;
    public String bzksid;
    public String orgid;
    public String ksmc;

    /**
     * A null or empty bzksid is replaced by id and written back, so later direct reads of the
     * field also see the fallback.
     */
    public String getBzksid() {
        if (TextUtils.isEmpty(bzksid)) {
            bzksid = id;
        }
        return bzksid;
    }

    public String getDeptname() {
        if (TextUtils.isEmpty(deptname)) {
            deptname = ksmc;
        }
        return deptname;
    }
}
