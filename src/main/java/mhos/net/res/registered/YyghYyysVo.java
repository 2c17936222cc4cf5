/*
 * Holds a doctor record that Jackson fills, ignoring unknown properties, with schedules grouped in
 * deptSchemeList. Only the first group is read. getWsSchemes caches that group's schemes. getAM
 * and getPM each build a new object through getDoc, take the first group's department and doctor
 * names, and attach scheme 0 or scheme 1 as bookScheme. Order matters: wsSchemes is cached on the
 * first call, so a later setDeptSchemeList is not seen by getWsSchemes.
 */
package mhos.net.res.registered;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class YyghYyysVo implements Serializable {
    public String docname;
    /**
     * Every method here reads only element 0. Other groups are ignored.
     */
    private List<GhHisSchemeVo> deptSchemeList;
    public String orgid;

    public void setDeptSchemeList(List<GhHisSchemeVo> deptSchemeList) {
        this.deptSchemeList = deptSchemeList;
    }

    public List<GhHisSchemeVo> getDeptSchemeList() {
        return deptSchemeList;
    }

    public String schdate;
    public Integer xsxh;
    public String docid;
    public String srm;
    public String ysmc;
    public String ysxb;
    public String hisysid;
    public String ysjl;
    public String hosName;
    public Integer yszt;
    public String yydj;
    public String deptIds;
    public Date bookTime;
    public String ysxl;
    public String goodat;
    public String docIntroduce;
    //排班科室。
    public String deptname;
    public String deptid;
    public String schstate;
    public Integer collectId;
    public String isCollect;

    public String yszpwjm;

    public String docSkill;

    public String docTitle;
    public List<DeptsMinorRes> yyghYyks;

    /**
     * getDoc uses this constructor, and Jackson needs it to create instances when deserializing.
     */
    public YyghYyysVo() {
    }

    /**
     * Filled once from deptSchemeList by getWsSchemes, and not cleared when the list is replaced.
     */
    private List<WsScheme> wsSchemes;
    /**
     * Set on the copies that getAM and getPM return. getScheme reads it.
     */
    public WsScheme bookScheme;

    public WsScheme getScheme() {
        return bookScheme;
    }

    /**
     * A non-empty docid marks the record as a doctor.
     */
    @JsonIgnore
    public boolean isDoc() {
        return !TextUtils.isEmpty(docid);
    }

    /**
     * Returns null, not an empty list, when there are no groups. If the first group's schemeList
     * is null, the cache stays null and is read again on the next call.
     */
    public List<WsScheme> getWsSchemes() {
        if (deptSchemeList == null || deptSchemeList.size() == 0) {
            return null;
        }
        if (wsSchemes == null) {
            wsSchemes = deptSchemeList.get(0).schemeList;
        }
        return wsSchemes;
    }

    /**
     * Picks scheme index 0 of the first group. The copy's deptname and ysmc come from that group,
     * replacing the values getDoc copied. Returns null when there is no scheme.
     */
    public YyghYyysVo getAM() {
        String deptname = "";
        String YSMC = "";
        List<WsScheme> schemes = null;
        if (deptSchemeList != null && deptSchemeList.size() > 0) {
            GhHisSchemeVo ghHis = deptSchemeList.get(0);
            deptname = ghHis.deptname;
            YSMC = ghHis.ysmc;
            schemes = ghHis.schemeList;
        }
        if (schemes != null && schemes.size() > 0) {
            YyghYyysVo vo = getDoc();
            vo.bookScheme = schemes.get(0);
            vo.deptname = deptname;
            vo.ysmc = YSMC;
            return vo;
        }
        return null;
    }

    /**
     * Same as getAM but needs at least two schemes and picks index 1. With a single scheme, getAM
     * returns a copy and this returns null.
     */
    public YyghYyysVo getPM() {
        String deptname = "";
        String YSMC = "";
        List<WsScheme> schemes = null;
        if (deptSchemeList != null && deptSchemeList.size() > 0) {
            GhHisSchemeVo ghHis = deptSchemeList.get(0);
            deptname = ghHis.deptname;
            YSMC = ghHis.ysmc;
            schemes = ghHis.schemeList;
        }
        if (schemes != null && schemes.size() > 1) {
            YyghYyysVo vo = getDoc();
            vo.bookScheme = schemes.get(1);
            vo.deptname = deptname;
            vo.ysmc = YSMC;
            return vo;
        }
        return null;
    }

    /**
     * Copies fields one by one into a new object. The yyghYyks list is shared by reference, not
     * duplicated. deptSchemeList, wsSchemes, bookScheme, ysmc, bookTime, docSkill, schstate,
     * collectId and isCollect are not copied, so they stay null on the copy.
     */
    private YyghYyysVo getDoc() {
        YyghYyysVo vo = new YyghYyysVo();
        vo.docid = docid;
        vo.orgid = orgid;
        vo.hisysid = hisysid;
        vo.docname = docname;
        vo.ysxb = ysxb;
        vo.docIntroduce = docIntroduce;
        vo.docTitle = docTitle;
        vo.ysxl = ysxl;
        vo.ysjl = ysjl;
        vo.yszpwjm = yszpwjm;
        vo.yszt = yszt;
        vo.xsxh = xsxh;
        vo.srm = srm;
        vo.goodat = goodat;
        vo.deptIds = deptIds;
        vo.yyghYyks = yyghYyks;
        vo.hosName = hosName;
        vo.yydj = yydj;
        vo.deptname = deptname;
        vo.deptid = deptid;
        vo.schdate = schdate;
        return vo;
    }

}
