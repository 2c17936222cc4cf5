package dranodor.ui.bean;

import com.list.library.bean.TagGroupBean;

/**
 * 一层楼
 */
public class FloorGroupBean extends TagGroupBean {
    public int index;
    public String floorName;

    @Override
    public String getName() {
        return floorName;
    }
}
