/*
 * Describes one service offering, including its price, delivery way and audit fields, and turns
 * the serveWay code into a display label. Unknown JSON properties are skipped when it is read.
 */
package modulebase.data.doc.team;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ServeInfoBean implements Serializable {

    public String id;
    public String hosId;
    public String serveName;
    public String serveContent;
    public String serveNature;
    public String serveWay;
    public String serveIntro;
    public Double servePrice;
    public String creatorId;
    public String creatorType;
    public long createTime;
    public String modifierId;
    public String modifierType;
    public long modifyTime;


    //自定义
    @JsonIgnoreProperties
    public boolean isSelect;


    /**
     * Null or empty serveWay gives an empty string. The codes OFFLINE, DOOR and HOSPITAL each map
     * to a fixed label, and any other code gets the fallback label.
     */
    @JsonIgnoreProperties
    public String getServiceType() {
        if (TextUtils.isEmpty(serveWay)) {
            return "";
        }
        switch (serveWay) {
            case "OFFLINE":
                return "不能预约";
            case "DOOR":
                return "上门服务";
            case "HOSPITAL":
                return "到院服务";
            default:
                return "未知";
        }
    }
}
