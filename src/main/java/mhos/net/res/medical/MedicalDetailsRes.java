package mhos.net.res.medical;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * 体检报告详情：总检结论与建议，按科室、项目组分的检查结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MedicalDetailsRes implements Serializable {
    //总检结论
    public String checkresults;
    //总检建议
    public String suggestion;
    public String checkdocname;
    public String auditdocname;
    public String checkdate;
    public String auditdate;
    public List<Dept> list;

    /**
     * 体检科室
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Dept implements Serializable {
        public String tjName;
        public List<Group> groups;
    }

    /**
     * 科室下的项目组
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Group implements Serializable {
        public String itemGroupName;
        public String itemGroupTag;
        //体检医生和日期
        public String docTj;
        public String timeTj;
        public List<Item> items;
    }

    /**
     * 一项检查结果；有 description 的是文字结论
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Item implements Serializable {
        public String itemName;
        public String result;
        public String unit;
        public String refrange;
        //1 正常，2 偏高，3 偏低
        public int resultState;
        public String description;
    }
}
