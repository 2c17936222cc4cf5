/*
 * Doctor or department entry for a hospital listing, deserialized from JSON. isDoc decides which
 * kind it is from docid. The schedule arrives as a private list of GhHisSchemeVo groups, and
 * getWsSchemes takes the schedule entries from the first group only.
 */
package mroom.net.res.registered;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown =true)
public class YyghYyysVo implements Serializable {
    public String deptIds;
    /**
     * Private with only a getter; callers go through getDeptSchemeList or getWsSchemes.
     */
    private List<GhHisSchemeVo> deptSchemeList;

    public List<DeptsMinorRes> yyghYyks; //科室列表

    public String yszc;
    public String ysxl;
    public String yszpwjm;

    public Integer collectId;
    public String ysjl;

    public String goodat;
    public String docIntroduce;
    public String srm;
    public String hisysid;
    public Date bookTime;
    public String yydj;
    public String deptname;

    public List<GhHisSchemeVo> getDeptSchemeList() {
        return deptSchemeList;
    }

    /**
     * Marked JsonIgnore so Jackson does not treat isDoc as a property. A non-empty docid means the
     * entry is a doctor; otherwise it is a department.
     */
    @JsonIgnore
    public boolean isDoc(){
        return !TextUtils.isEmpty(docid) ;
    }

    public String docname; //医生名字
    public String docsex;
    public String ysxb; //医生性别
    public String deptid;

    public String orgid;
    public String docid;
    public String hosName;
    public String schdate;
    public Integer yszt;
    public String docTitle;

    public Integer xsxh;
    public String docSkill;
    public String schstate;
    public String isCollect;
    /**
     * Returns null, not an empty list, when deptSchemeList is null or empty. Entries in groups
     * after index 0 are never returned.
     */
    public List<WsScheme> getWsSchemes(){
        if (deptSchemeList==null||deptSchemeList.size()==0) return null;
        return this.deptSchemeList.get(0).schemeList;
    }

}
