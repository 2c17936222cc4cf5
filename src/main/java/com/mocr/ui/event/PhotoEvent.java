package com.mocr.ui.event;

import modulebase.ui.event.LoginEvent;

/**
 * 证件照片已选好：照片文件路径
 */
public class PhotoEvent extends LoginEvent {
    public String path;
}
