package com.list.library.bean;

import java.util.ArrayList;

public abstract class TagGroupBean extends StickyBean {

    public ArrayList<TagChildBean> children = new ArrayList<>();

    @Override
    public boolean isGroup() {
        return true;
    }
}
