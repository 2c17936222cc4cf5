/*
 * Request body naming the medical info detail service, with the institution id defaulting to
 * AppConfig.orgCode.
 */
package mroom.net.req.datum;

import modulebase.net.req.MBaseReq;
import modulebase.utile.other.AppConfig;

public class DatumHistoryReq extends MBaseReq{

    public String service="smarthos.medical.info.detail"; //接口服务名

    public String compatId;

    public String hosId= AppConfig.orgCode;//	string	是	机构id
}
