package mhos.net.res.registered;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 号源信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WsScheme implements Serializable {

    //本卫星平台排班编号。
    public Long platSchemeId;

    //his排班ID
    public String schid;

    public String title;

    //预约时间
    public String schdate;

    //上午下午标识
    public String ampm;

    public String weekNum;

    private String docid;

    public void setDocid(String docid) {
        this.docid = docid;
    }

    /**
     * A docid of "0" counts as no doctor and becomes empty; the change is stored in the field.
     */
    public String getDocid() {
        if ("0".equals(docid)) {
            docid = "";
        }
        return docid;
    }

    public String docsex;

    public String platDocId;

    //挂号门诊
    public String bookAddress;
    public Integer numWait;
    //剩余多少
    public String numremain;
    //挂号费
    public String fee;
    public String regfee;

    //科室信息
    public String deptid;
    public String deptname;
    public String platDeptId;

    public String orgid;

    //排班类别
    public String categor;
    public String numcount;
    public String docname;
    public Integer weekNo;
    public Integer bookSchemeId;
    public Integer numUnlock;
    private String schstate;

    private void setSchstate(String schstate) {
        this.schstate = schstate;
    }

    public String getSchstate() {
        return schstate;
    }

    /**
     * Builds "schdate  weekNum  label" once and caches it, so later changes to schdate or ampm are
     * not reflected. ampm 1, 2 and 3 give 上午, 下午 and 全天; any other value, null included, gives
     * an empty label. As a side effect, a null weekNo is set to 0.
     */
    public String getTime() {
        if (TextUtils.isEmpty(schdate)) {
            return "未知";
        }
        if (TextUtils.isEmpty(time)) {
            String ret = schdate;
            String ampmName = "";
            switch (ampm == null ? "" : ampm) {
                case "1":
                    ampmName = "上午";
                    break;
                case "2":
                    ampmName = "下午";
                    break;
                case "3":
                    ampmName = "全天";
                    break;
            }
            time = ret;
            if (weekNo == null) {
                weekNo = 0;
            }
            if (!TextUtils.isEmpty(weekNum)) {
                time += "  " + weekNum;
            }
            time += "  " + ampmName;
        }
        return time;
    }

    private String time;


    /**
     * Parses numremain, not the numUnlock field; this throws NumberFormatException when numremain
     * is null or not numeric.
     */
    public int getNumUnlock() {
        return Integer.parseInt(numremain);
    }

    /**
     * A null fee becomes "0" and is stored; regfee is not consulted.
     */
    public String getBookFee() {
        if (fee == null) {
            fee = "0";
        }
        return fee;
    }

    public Boolean onlineScheme;

}
