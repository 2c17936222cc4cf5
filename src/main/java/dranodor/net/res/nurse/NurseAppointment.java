/*
 * Jackson fills this nurse home-visit appointment, with patient, timing, location, payment,
 * consumables and record fields. Fees are int cents, widened to long and passed to MoneyFormatter.
 * orderState turns the status code into a Chinese label. getServiceDialog builds the departure
 * prompt from serverTime.
 */
package dranodor.net.res.nurse;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.time.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import modulebase.net.res.loading.AttaRes;
import modulebase.utile.other.MoneyFormatter;

/**
 * 护士预约单记录实体, 包括在线支付记录实体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NurseAppointment implements Serializable {

    public String id;

    // 关联服务单
    public String serveId;
    public String serveTitle;
    /**
     * This is a primitive, so it reads 0 when the JSON lacks it, and getServeFee then formats zero
     * rather than failing.
     */
    public int serveFee;    //服务单价(分)

    // 就诊人
    public String compatId;
    public String compatName;
    public int compatAge;
    public String compatGender;
    public String illnessName;
    public String patId;
    public String patName;

    // 预约单信息
    public String appointmentId;
    public Date hopeTime;
    public Date startTime;
    public Date endTime;
    public Date estimateEndTime;
    public Date serverTime;      //录入: 上门时间
    public int betweenStart;

    public String remark;          //备注信息

    // 护士
    public String docName;
    public String docTitle;
    public String deptName;

    // 机构
    public String entityName;

    // 实时地理位置信息
    public String location;
    /**
     * openLocation and consumablePayStatus are Boolean, so a missing value stays null, which is
     * not the same as false. longitude and latitude default to 0.0.
     */
    public Boolean openLocation;
    public Date locationStartTime;
    public double longitude;
    public double latitude;
    public boolean abnormalStatus;

    // 支付状态(护士服务)
    public Date servePayTime;      //支付时间

    // 耗材(串)
    public ArrayList<ConsumableRes> consumables;
    /**
     * consumableFee works like serveFee: int cents that default to 0, formatted by
     * getConsumableFee.
     */
    public int consumableFee;      //耗材单价(分)
    public Boolean consumablePayStatus;
    public Date consumablePayTime;

    // 确认详情
    public Date recordTime;
    public String recordRemark;
    public String recordServeSummarize;
    public String projectFee;
    public ArrayList<AttaRes> recordAttas;

    // 订单状态
    public String appointmentStatus;

    // 退款原因
    public String refuseUserType;
    public String refuseReason;

    // 服务对象收货地址
    public String consigneeId;
    public String consigneeName;
    public String consigneeMobile;
    public String consigneeAddress;

    // 创建人（机构id/患者id）
    public String docId;

    // 系统标记字段
    public Date createTime;
    public String creatorId;
    public String creatorType;
    public Date modifyTime;
    public String modifierId;
    public String modifierType;

    /**
     * There is no empty check here because the int field always has a value. Long.valueOf boxes
     * the widened int.
     */
    public String getServeFee(){
        return MoneyFormatter.formatCents(Long.valueOf(serveFee));
    }

    public String getConsumableFee(){
        return MoneyFormatter.formatCents(Long.valueOf(consumableFee));
    }

    /**
     * Several codes share a label: WAIT_COMMENT and FINISH both show 已服务, and CANCEL and REFUSE
     * both show 已取消. Null, empty or any unlisted code returns an empty string.
     */
    public String orderState() {
        if (TextUtils.isEmpty(appointmentStatus)) return "";
        switch (appointmentStatus) {
            case "WAIT_ASSESS": return "待评估";
            case "WAIT_PAY": return "待支付";
            case "WAIT_SERVE": return "待服务";
            case "GOING": return "服务中";
            case "WAIT_COMMENT":
            case "FINISH": return"已服务";
            case "CANCEL":
            case "REFUSE": return"已取消";
        }
        return "";
    }

    /**
     * The method formats the same serverTime twice, once with DATE_FORMAT and once with
     * TIME_FORMAT, and builds 请在<date>  当天<time>之前出发.
     */
    public String getServiceDialog(){
        String serviceDate = DateUtil.format(serverTime, DateUtil.DATE_FORMAT);
        String serviceTime = DateUtil.format(serverTime, DateUtil.TIME_FORMAT);
        return "请在"+serviceDate+"  当天"+serviceTime+"之前出发";
    }
}
