package com.list.library.bean;

import java.io.Serializable;

/**
 * A row of a grouped list: a group head or one of its children.
 */
public abstract class StickyBean implements Serializable {

    public abstract boolean isGroup();

    public abstract String getName();
}
