package mmine.net.res.mailing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 复印用途（及其复印内容），isSelectState为界面选中状态
 */
public class ConfigPurpose implements Serializable {
    public String purposeText;
    public boolean isSelectState;
    public List<ConfigPurpose> configPurposeList = new ArrayList<>();
}
