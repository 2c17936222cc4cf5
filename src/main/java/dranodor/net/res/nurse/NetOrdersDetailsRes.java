package dranodor.net.res.nurse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.doc.DocRes;
import modulebase.net.res.loading.AttaRes;

/**
 * 护理订单：预约、接单的护士、服务项目费用和病情图片
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NetOrdersDetailsRes extends NurseAppointment {
    public List<ChargesBean> charges;
    public DocRes userDoc;
    public ArrayList<AttaRes> attas;
    public String compatMobile;
    public String patAvatar;
}
