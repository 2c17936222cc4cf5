package dranodor.net.req.hos;

import modulebase.net.req.MBasePageReq;

/**
 * 医院导航：医院详情、楼、楼层；医院头条
 */
public class HosInfoReq extends MBasePageReq {
    public String hosId;
    public String blockId;
}
