package dranodor.net.res.family;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import modulebase.data.doc.team.TeamRes;
import modulebase.net.res.MBaseResult;

/**
 * 所属机构实体
 */

public class MechanismsRes extends MBaseResult {
    public String id;//主键
    public String hosAddress;//所在地址
    public String hosContent;//服务内容
    public String hosLevel;//机构级别
    public String hosPhone;//联系电话
    public String hosPic;//机构照片
    public String hosResume;//机构简介
    public String hosShortname;//机构简称
    public String hosType;//机构类型
    public String hosName;//机构名字
    public double latitude;//纬度
    public double longitude;//经度
    public String areaCode;//所在行政编码
    public String creatorId;//创建者ID
    public String creatorType;//创建者类型
    public long createTime;//创建时间
    public String modifierId;//修改者ID
    public String modifierType;//修改者类型
    public long modifyTime;//修改时间
    public int serveCount;//服务人次
    public float serveScore;//服务分数

    public List<TeamRes> teamInfoVos;//拥有的医疗团队


    /**
     * Display text, e.g. serveCount 12 gives "12人已签约".
     */
    @JsonIgnoreProperties
    public String getSignCount(){
        return serveCount+"人已签约";
    }

    /**
     * Returns a String built from the float field, e.g. 4.5f gives "4.5分" and 5f gives "5.0分".
     */
    @JsonIgnoreProperties
    public String getServeScore(){
        return serveScore+"分";
    }
}
