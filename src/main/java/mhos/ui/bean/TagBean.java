package mhos.ui.bean;

import java.util.ArrayList;

/**
 * 可展开的分组行：同组的行有同一个 groupId，childs 是展开时插入的行
 */
public class TagBean<T> {
    public int groupId;
    public boolean isGroup;
    public boolean isExpansion;
    public ArrayList<T> childs = new ArrayList<>();
}
