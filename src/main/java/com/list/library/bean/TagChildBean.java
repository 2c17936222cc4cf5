package com.list.library.bean;

public abstract class TagChildBean extends StickyBean {

    @Override
    public boolean isGroup() {
        return false;
    }
}
