/*
 * Request object for adding a mailing application. It carries preset hosId and service values, the
 * patient's identity and ID card image URLs, the in- and out-of-hospital dates, copy purpose and
 * content, and consignee details.
 */
package mmine.net.req.mailing;

import java.util.Date;

import modulebase.net.req.MBaseReq;

/**
 * 添加邮寄申请
 */

public class ApplyAddReq extends MBaseReq {

    /**
     * hosId and service are preset on every instance. Callers fill the remaining fields, which
     * otherwise stay null.
     */
    public String hosId="3307830001";
    public String service="smarthos.medical.record.send.apply.add";

    public String commpatId;
    public String hospitalizedNo;
    public String copyPurpose;
    public String copyContent;
    public String remark;
    public Date outHospitalTime;
    public Date inHospitalTime;
    public String appointmentType;
    public String commpatIdcard;
    public String commpatIdcardAUrl;
    public String commpatIdcardBUrl;
    public String commpatMobile;
    public String commpatName;
    public String consigneeAddress;
    public String consigneeMobile;
    public String consigneeName;
}
