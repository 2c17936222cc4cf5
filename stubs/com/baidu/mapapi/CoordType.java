package com.baidu.mapapi;

/** Baidu map SDK stand-in: coordinate systems. */
public enum CoordType {
    BD09LL
}
