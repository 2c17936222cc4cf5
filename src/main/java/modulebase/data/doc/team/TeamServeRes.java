/*
 * One service line in a team's package, holding counts, the linked ServeInfoBean and the
 * assessment period. getServicePackPic joins the price from getServiceTotalPic with the limit text
 * from getServiceNum, and getServiceNum uses getServeDateType. The price getter reads serveInfo,
 * and the limit getter reads it too unless serveNumber is -1.
 */
package modulebase.data.doc.team;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TeamServeRes implements Serializable {


    public String id;
    public String teamId;
    public String serveId;
    public int serveNumber;
    public int canUsedCount;
    public ServeInfoBean serveInfo;
    public int serveTotalNumber;
    public int serveUsedNumber;
    public String canUsedCountDesc;
    public String creatorId;
    public String creatorType;
    public long createTime;
    public String modifierId;
    public String modifierType;
    public long modifyTime;


    public String serveTime;
    public boolean used;


    /**
     * 服务总次数
     */
    @JsonIgnoreProperties
    public String getServiceTotalNum(){
        return "共"+serveTotalNumber+"次";
    }

    @JsonIgnoreProperties
    public String getServeUsedNumber(){
        return "已使用"+serveUsedNumber+"次";
    }

    /**
     * 服务考核周期/限制次数
     * 如果是-1就显示 不限次数
     */
    @JsonIgnoreProperties
    public String getServiceNum() {
        // -1 means unlimited and is checked before serveInfo is read. OFFLINE services also show
        // as unlimited. Otherwise serveNumber 2 with serveTime MONTH gives "2次/月".
        if (serveNumber == -1) {
            return "不限次数";
        }
        if (TextUtils.equals("OFFLINE", serveInfo.serveWay)) {
            return "不限次数";
        }
         return serveNumber + "次/" + getServeDateType();
    }

    //month<---------->月
    @JsonIgnoreProperties
    public String getServeDateType() {
        //考核周期 MONTH:月,其他:年
        if (TextUtils.equals("MONTH", serveTime)) {
            return "月";
        }
        return "年";
    }
    @JsonIgnoreProperties
    public String getServicePackPic() {
        // Three spaces separate the two parts, e.g. "￥45.0   2次/月".
        return getServiceTotalPic() + "   " + getServiceNum();
    }

    /**
     * 这里服务总价需要单独计算
     */
    @JsonIgnoreProperties
    public String getServiceTotalPic() {
        // Amounts are divided by 100 as doubles. With serveTotalNumber 0 only the unit price
        // shows, so 1500.0 gives "￥15.0". With 3 uses the total is 4500.0, which gives "￥45.0".
        if (serveTotalNumber==0){

            return "￥" + serveInfo.servePrice/100;
        }
        double d = serveTotalNumber * serveInfo.servePrice;

        return  "￥" + d/100 ;
    }

}
