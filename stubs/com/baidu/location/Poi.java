package com.baidu.location;

/** Baidu location SDK stand-in: a place near a fix. */
public class Poi {
    private final String name;
    private final String addr;

    Poi(String name, String addr) {
        this.name = name;
        this.addr = addr;
    }

    public String getName() {
        return name;
    }

    public String getAddr() {
        return addr;
    }
}
