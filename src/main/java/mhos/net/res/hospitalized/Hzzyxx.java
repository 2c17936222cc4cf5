/*
 * Inpatient stay record bound from JSON, with getters that map inhospitalstatus to labels, fixed
 * ints, a resource id and a number, and that turn begintime and endtime into display text or epoch
 * milliseconds. pat is excluded from JSON binding. Both time getters go through initTime, which
 * expects yyyy-MM-dd text.
 */
package mhos.net.res.hospitalized;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.other.MoneyUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import mhos.R;

import modulebase.net.res.pat.IllPatRes;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Hzzyxx implements Serializable{
	
	public  String  patientname;//姓名
	public  String  idcard;
	public  String  idcardtype;
	public  String  medcardno;//就诊卡号
	public  String  patientcode;//患者id
	public  String  deptname;           //	部门名称
	public  String  deptcode;           //	部门代码
	@JsonIgnore
	public IllPatRes  pat;

	public  String  medcardtype;          //	就诊卡类别    01：住院卡   02：门诊卡   03：急诊卡
	public  String  inpatientarea;        //	住院病区    不保存，显示使用
	public  String  inhospitalrecordnumber;//	住院记录号
	public  String  wardname;             //	病区名称
	public  String  bedid;                //	床位号
	public  String  inhospitalstatus;     //	在院状态  1  出院      0 在院
	public  String  totalamount;          //	总费用
	public  String  payamount;            //	支付金额
	public  String  arrearageamount;      //	欠款金额
	public  String  begintime;            //	住院开始时间
	public  String  endtime;              //	住院结束时间
	public  String  patientsex;
	public  String  address;

	@JsonIgnore
	public String getTextEndTime(){
		return TextUtils.isEmpty(endtime)?"----":endtime;
	}
	@JsonIgnore
	public int getHosTypeTag(){
		// Only "0" and "1" map to fixed values; any other status, null included, yields -1.
		int res = -1;
		if("0".equals(inhospitalstatus)){
			res = 0xfff39818;//住院中
		}
		if("1".equals(inhospitalstatus)){
			res = 0xff0893ff;//已出院
		}
		return res;
	}
	@JsonIgnore
	public int getState(){
		// Passes -1 to MoneyUtil.parseInt as the fallback value.
		return MoneyUtil.parseInt(inhospitalstatus,-1);
	}

	@JsonIgnoreProperties
	public String getHosState(){
		// A null or empty status reads as no stay and "0" as in hospital; every other value, not
		// just "1", reads as discharged.
		if(TextUtils.isEmpty(inhospitalstatus)){
			return "暂无住院信息";
		}
		if(TextUtils.equals("0",inhospitalstatus)){
			return "在院";
		}
		return "已出院";
	}
	@JsonIgnoreProperties
	public int getHosStateColor(){
		if(TextUtils.equals("0",inhospitalstatus)){
			// Returns a colour resource id, not a colour value; only status "0" gets
			// mbaseHomophony1.
			return R.color.mbaseHomophony1;
		}
		return R.color.color99;
	}

	@JsonIgnoreProperties
	public String getStartDate(){
		return "入院日期："+begintime;
	}
	@JsonIgnoreProperties
	public String getEndData(){
		if(TextUtils.isEmpty(endtime)){
			return "出院日期："+"--";
		}
		return "出院日期："+endtime;
	}

	@JsonIgnoreProperties
	public long getStartTime(){
		return initTime(begintime);
	}
	@JsonIgnoreProperties
	public int[] getStartTimeYMD(){
		// Month is zero-based as Calendar counts it, so January comes back as 0; a missing
		// begintime yields the parts of the day before now.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(getStartTime());
		return new int[]{calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)};
	}
	@JsonIgnoreProperties
	public long getEndTime(){
		return initTime(endtime);
	}
	@JsonIgnoreProperties
	private long initTime(String time){
		if(TextUtils.isEmpty(time)){
			// A missing time falls back to one day before now: 1000*60*60*24 = 86,400,000 ms.
			return System.currentTimeMillis()-1000*60*60*24;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Strict parsing rejects values such as month 13 instead of rolling them over; any parse
		// failure falls through to the current time below.
		sdf.setLenient(false);
		Date date = null;
		try {
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if(date!=null){
			return date.getTime();
		}
		return System.currentTimeMillis();
	}

	public String getBedid() {
		// Null is replaced and stored, so later reads of the field also see an empty string.
		if(bedid==null){
			bedid = "";
		}
		return bedid;
	}
}
