package mhos.ui.bean;

/**
 * 体检报告中的一行：1 项目分组，2 检查项，3 医生和日期
 */
public class HealthItem extends TagBean<HealthItem> {
    public int itemDataType;
    public String itemGroupName;
    //分组标签，展开时按它过滤
    public String itemGroupTag;
    public boolean isItemTag;
    //组内序号
    public int chiledId;
    public String name1;
    public String name2;
    public String vaule1;
    public String vaule2;
    //1 正常，2 偏高，3 偏低
    public int vauleState;
    public String itemDescription;
    public String docTj;
    public String docCheck;
    public String timeTj;
    public String timeBg;
}
