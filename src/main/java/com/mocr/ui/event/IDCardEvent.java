package com.mocr.ui.event;

import modulebase.ui.event.LoginEvent;

/**
 * 证件照片已拍摄：idCardPath为图片路径
 */
public class IDCardEvent extends LoginEvent {
    public String idCardPath;
}
