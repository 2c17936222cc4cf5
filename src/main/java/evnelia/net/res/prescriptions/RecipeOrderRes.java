/*
 * Jackson-mapped prescription order with doctor, department, patient, pickup or delivery choice,
 * prices, audit and signature data, and its drug lines in drugList. Display helpers turn codes
 * into text: getOrderStatus gives a short label from status and takeMode, getOrderStatusInfo a
 * longer hint that may be coloured and quotes autoCancelDays, getDrugType and getOrderPresType
 * give type labels from orderType and bizType, and getOrderStateImage picks a drawable for
 * cancelled, recalled or refused orders.
 */
package evnelia.net.res.prescriptions;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.other.SpannableUtil;

import java.util.Date;
import java.util.List;

import evnelia.R;

import modulebase.net.res.MBaseResult;
import modulebase.net.res.doc.DocRes;

import lorrizo.net.req.express.InvoiceInfo;

/**
 * desc   : 代煎代配处方信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecipeOrderRes extends MBaseResult {
	public String orderOrigin; //处方订单来源
	public String dosageForm; //中药处方剂型
	public String id;//    主键
	/**
	 * Quoted in several getOrderStatusInfo messages; an absent value leaves 0 and the text then
	 * says 0 days.
	 */
	public int autoCancelDays;    //   处方开具后有效期   单位：天
	public String creatorId;    //   创建者ID
	public String creatorType;    //  创建者类型（pc、app、doc、nurse）
	public Date createTime; //    创建时间
	public String modifierId;    //    修改者ID
	public String modifierType;    //    修改者类型 （pc、app、doc、nurse）
	public Date modifyTime; //   修改时间
	public String orderNo;

	public Date payCreateTime;
	public String patId;    //处方对应的就诊人ID
	public String docId;    //开方医生ID
	public String docName;    //开方人名称

	public String auditSignedPdf;    //处方审核文件ID

	public String deptId;    //科室ID
	public String deptName;    //科室名称
	public boolean hasComment;    //是否评论

	public String diagnosis;    //处方诊断
	public Date createDate; //处方创建时间
	public String drugNameStr;    //处方下面药品的集合 方便用于处方列表
	public InvoiceInfo onlineShipping;    //邮寄地址信息

	public String hosId;     //所属机构ID
	public String takeHosId;     //处方订单选择医院自提点（hosCatId）
	public SysHos takeHosInfo;    //取药医院信息

	public String takeMode;     //取药方式 SELF 自取，LOGISTICS 配送,HOS_SELF医院自取

	public String thirdTradeNo;    //第三方支付成功后返回的流水号

	/**
	 * totalPrice and logisticsPrice are Integer and can be null, while decoctingPrice is a
	 * primitive int that defaults to 0.
	 */
	public Integer totalPrice;     //处方总金额（含运费）
	public Integer logisticsPrice;     //运费
	public int decoctingPrice;     //处方代煎费
	public String compatId;     //就诊人(复诊患者)ID
	public String compatName;     //就诊人(复诊患者)用户姓名
	public String compatMobile;     //就诊人(复诊患者)用户电话
	public String compatAddress;     //就诊人地址
	public String compatGender;    //就诊人(复诊患者)用户性别：F-女；M-男；U-未知
    public Integer compatAge;    //item:就诊人(复诊患者)用户年龄
    public String patIdcard;    //item:就诊人(复诊患者)身份证号

	public Integer tcmDosage;     //item:中药成药服用剂数
    public String tcmAdmission;     //item:中药成药给药途径
    public String takeModeParam;     //item:扩展字段


	/**
	 * These wrapper fields stay null when the JSON omits them, unlike the primitive fields.
	 */
	public Integer drugCount;    //处方药品数量
	public Boolean enabled;    //是否有效
	public String status;    //处方订单状态
    public String orderType;    //item:处方类型WESTERN_RECIPE = 西药处方，CHINESE_RECIPE = 中药处方
    public String bizType;    //item:关联业务CONSULT_PIC=图文问诊ONLINE_OUTPATIENT=网络诊间    CONSULT_CONTINUATION=复诊咨询
    public String bizId;    //item:关联业务ID
    public Boolean reopenFlag;    //item:是否要重开"
    public String shippingId;    //item:地址Id
    public Date  payTime;//item:支付时间
    public Date completeTime; //    完成时间
    public Boolean auditSignature;    //item:处方是否审核签名
    public Date  takeTime;//item:取药时间
    public Date auditTime; //item:审核时间
    public String auditorId;//item:处方审核医生ID
    public String auditorName;//item:处方审核医生名称

	public String   exclusionRemark;//处方审核意见code

	public Boolean openSignature;    //处方是否上传签章 0：否 1：是       是否已上传印章
	public String openStamp;    //处方图片地址（在签章服务器上）     印章
	public String openUniqueid;    //生成印章处方签的唯一标识
	public String openSignedPdf;    //处方单地址上传医保服务器

	public String auditStamp;    //审核印章
	public String auditUniqueid;    //生成印章处方签的唯一标识

	public Boolean exclusionFlag;   //是否存在中药药物相克现象
	public String allergyHistory;   //过敏史
	public String refuseReason;     //药师 拒绝原因
	public List<RecipeOrderInfo> drugList;     //处方药品
	public DocRes userDoc;
	/**
	 * A null or empty status, or any code not listed, returns an empty string. SHIPPING and
	 * WAITTAKE also look at takeMode: SELF or HOS_SELF give pickup wording and LOGISTICS delivery
	 * wording, so SHIPPING with LOGISTICS gives 配送中 and WAITTAKE with HOS_SELF gives 待取药.
	 */
	@JsonIgnore
	public String getOrderStatus() {
		if (TextUtils.isEmpty(status))
			return "";
		String msg="";
		switch (status) {
			case "ISSUE":
				msg = "待审核";
				break;
			case "SHIPPING":
				// TextUtils.equals tolerates null, so a SHIPPING order with null takeMode falls to
				// the else and shows 审核通过, the same label as AUDIT.
				if (TextUtils.equals("SELF", takeMode) || TextUtils.equals("HOS_SELF", takeMode)) {
					msg = "待确认";
				} else if ("LOGISTICS".equals(takeMode)) {
					msg = "配送中";
				} else {
					msg = "审核通过";
				}
				break;
			case "WAITTAKE":
				if (TextUtils.equals("SELF", takeMode) || TextUtils.equals("HOS_SELF", takeMode)) {
					msg = "待取药";
				} else if ("LOGISTICS".equals(takeMode)) {
					msg = "待配送";
				} else {
					//此处为兼容之前的WAITTAKE
					msg = "待取药";
				}
				break;
			case "COMPLETE":
				msg = "已完成";
				break;
			case "CANCEL":
				msg = "已作废";
				break;
			case "AUDIT":
				msg = "审核通过";
				break;
			case "REFUSE":
				msg = "审核拒绝";
				break;
			case "RECALL":
				msg = "已失效";
				break;
		}
		return msg;
	}

	/**
	 * Returns CharSequence because WAITTAKE with SELF or HOS_SELF hands back a two-part span from
	 * SpannableUtil using #333333 and #ff0000; every other path returns a plain String, empty for
	 * COMPLETE, unknown codes or an empty status.
	 */
	public CharSequence getOrderStatusInfo() {
		if (TextUtils.isEmpty(status))
			return "";
		String msg="";
		switch (status) {
			case "ISSUE":
				msg = "请耐心等待审方医生审核";
				break;
			case "SHIPPING":
				if ("SELF".equals(takeMode)) {
					msg = " 确认药品全部领取后，请点击下方确认取药按钮";
				} else if ("LOGISTICS".equals(takeMode)) {
					msg = "药品已发出，耐心等待收货";
				} else if (TextUtils.equals("HOS_SELF", takeMode)) {
					msg = " 确认药品全部领取后，请点击下方确认取药按钮";
				} else {
					// Any other takeMode, null included, lands here; with autoCancelDays 3 the
					// text reads 请在3天内选择取药方式并取药否则处方将作废.
					msg = "请在" + autoCancelDays + "天内选择取药方式并取药否则处方将作废";
				}
				break;
			case "WAITTAKE":
				String [] stateColors = {"#333333","#ff0000"};
				if ("SELF".equals(takeMode)) {
					// Returns at once, so the coloured span is never overwritten by msg below.
					return SpannableUtil.buildColorText(stateColors,new String[]{"请尽快前往药店取药", "且务必携带患者身份证或医保卡"});
				} else if ("LOGISTICS".equals(takeMode)) {
					msg = "药房正在为您准备药品中";
				} else if (TextUtils.equals("HOS_SELF", takeMode)) {
					return SpannableUtil.buildColorText(stateColors,new String[]{"请尽快前往医院药房取药", "且务必携带患者身份证或医保卡"});
				} else {
					// WAITTAKE with an unrecognised or null takeMode shows the unpaid-cancellation
					// text built from autoCancelDays.
					msg = "您的处方" + autoCancelDays + "天内未支付，已作废！";
				}
				break;
			case "COMPLETE":
				msg = "";
				break;
			case "AUDIT":
				msg = "请在" + autoCancelDays + "天内选择取药方式并取药否则处方将作废";
				break;
			// Only SELF gets the not-picked-up wording; HOS_SELF, LOGISTICS and null take the
			// unpaid wording, so autoCancelDays 7 gives 您的处方7天内未支付，已作废！
			case "CANCEL":
				if ("SELF".equals(takeMode)) {
					msg = "您的处方" + autoCancelDays + "天内未取药，已作废！";
				} else {
					msg = "您的处方" + autoCancelDays + "天内未支付，已作废！";
				}
				break;
			case "REFUSE":
				msg = "您的处方存在问题，被审核医生拒绝";
				break;
			case "RECALL":
				msg = "您的处方存在问题，已召回";
				break;
		}

		return msg;
	}

	/**
	 * Only CHINESE_RECIPE and WESTERN_RECIPE get labels; any other orderType, or an empty one,
	 * returns an empty string.
	 */
	@JsonIgnore
	public String getDrugType() {
		if (TextUtils.isEmpty(orderType))
			return "";
		String drugType = "";
		if ("CHINESE_RECIPE".equals(orderType)) {
			drugType = "中药方";
		}
		if ("WESTERN_RECIPE".equals(orderType)) {
			drugType = "西药方";
		}
		return drugType;

	}

	/**
	 * Covers five bizType codes, including CONTINUATION_PRESCRIPTION and CONSULT_VIDEO; an empty
	 * or unlisted code returns an empty string.
	 */
	@JsonIgnore
	public String getOrderPresType() {
		if (TextUtils.isEmpty(bizType))
			return "";
		String presType = "";
		switch (bizType) {
			case "CONSULT_PIC":
				presType="图文问诊";
				break;
			case "ONLINE_OUTPATIENT":
				presType="网络诊间";
				break;
			case  "CONTINUATION_PRESCRIPTION":
				presType="慢病续方";
				break;
			case "CONSULT_CONTINUATION":
				presType="复诊咨询";
				break;
			case "CONSULT_VIDEO":
				presType="视频咨询";
				break;
		}
		return presType;
	}

	/**
	 * Returns a drawable id for CANCEL, RECALL and REFUSE and 0 for any other status, so callers
	 * must read 0 as no image; status must be non-null, since a switch on a null String throws
	 * NullPointerException.
	 */
	@JsonIgnore
	public int getOrderStateImage() {
		switch (status) {
			case "CANCEL":
				return R.drawable.evnelia_pre_cancel;
			case "RECALL":
				return R.drawable.evnelia_pre_recall;
			case "REFUSE":
				return R.drawable.evnelia_pre_refuse;
		}
		return 0;
	}
}
