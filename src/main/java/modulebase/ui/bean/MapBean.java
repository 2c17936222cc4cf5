package modulebase.ui.bean;

import java.io.Serializable;

/**
 * 地图界面参数：目的地城市与详细地址
 */
public class MapBean implements Serializable {
    public int tagType;
    public String tagCity;
    public String tagAdrDetails;

    public String getTagCity() {
        return tagCity;
    }

    public String getTagAdrDetails() {
        return tagAdrDetails;
    }
}
