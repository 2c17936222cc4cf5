package dranodor.ui.bean;

import com.list.library.bean.TagChildBean;

/**
 * 楼层里的一个科室/房间
 */
public class FloorChildBean extends TagChildBean {
    public int groupIndex;
    public int childIndex;
    public String roomName;

    @Override
    public String getName() {
        return roomName;
    }
}
