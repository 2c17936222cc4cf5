package com.mocr.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import modulebase.net.res.MBaseResult;

/**
 * 实名认证结果：obj为是否认证通过
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RealNameAuthRes extends MBaseResult {
    public boolean obj;
}
