package maccount.net.res.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * @description 消息传递
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MessagePush implements Serializable {
    /**
     * Keys missing from a push payload stay null, and unknown keys are ignored.
     */
    public String id;

    public String type;

    //消息标题
    public String messageTitle;

    //点击跳转url
    public String url;

    //alert-body：消息内容
    public String alertBody;

    //住院号
    public String hosPatid;

    //门诊id
    public String outpatientId;

    //登记号(院区)
    public String hosId;

    //订单id
    public String orderId;

    //处方单id
    public String recipeOrderId;


    //身份证号
    public String idcard;

    //身份证类型
    public String idcardtype;

    //预约院区id
    public String bookHosId;

    //推送消息跳转标题
    public String serveTitle;

    //随访ID
    public String followId;

    //预约id
    public String appointmentId;

    //问诊类型
    public String consultType;

    //问诊id
    public String consultId;
}
