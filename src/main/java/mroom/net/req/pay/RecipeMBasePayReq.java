package mroom.net.req.pay;

import modulebase.data.MBasePayReq;

/**
 * desc   :处方支付
 */
public class RecipeMBasePayReq extends MBasePayReq {

        public String service="smarthos.yygh.ApiInvoiceService.pay";//	string	是	接口服务名

    public  String paymode; //	string	是	支付方式

    public  String hosPatid; //	string	是	医院就诊人id

    /**
     * Where a value is absent, the field notes ask for empty strings, not null. id is noted to be
     * sent as "".
     */
    public  String identificationnumbers; //	string	是	身份证号，空传""

    public  String patid; //	string	是	就诊人id，空传""

    public  String id; //	string	是	传""

    public  String patvisitid; //	string	是	就诊id，空传""

}
