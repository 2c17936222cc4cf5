package mroom.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * desc   :挂号下单
 */
public class OrderReq extends MBaseReq{

        /**
         * service has no default, so the caller picks the operation. Only isWlmz is preset, to "0"
         * (not remote).
         */
        public String service;//	string	是	接口服务名

        public String orgid	;//string	是	机构id

        public String patid	;//string	是	就诊人id

        public String patnumid;//	string	是	就诊人就诊卡号

        public  String numid	;//string	是	挂号单号

        public  String isWlmz="0";//	string	是	是否是远程门诊：1是0否

        public String patientid;//	string	是	就诊人卡号

        public String patvisitid;//	string	是	就诊id
}
