package dranodor.net.req.nurse;

import java.math.BigDecimal;
import java.util.List;

import dranodor.net.res.nurse.ChargesBean;
import modulebase.net.req.MBaseReq;

/**
 * 预约上门护理；费用明细和总价只在界面间传递
 */
public class ReservationServiceReq extends MBaseReq {
    public String service = "smarthos.nurse.appointment.add";
    public String serveId;
    public String docId;
    public String compatId;
    public String addressId;
    public String hopeTime;
    public String illnessName;
    public String remark;
    public List<String> attaIds;
    public BigDecimal totalFee;
    public List<ChargesBean> chargesBeans;
}
