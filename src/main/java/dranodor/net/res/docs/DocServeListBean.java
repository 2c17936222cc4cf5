/*
 * Wraps the renewal-of-consultation service settings for one doctor, as nested under the
 * RENEWAL_OF_CONSULTATION key of the response.
 */
package dranodor.net.res.docs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * is description ：医生的续方开通状态
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class DocServeListBean implements Serializable {

    /**
     * The field name matches the uppercase JSON key, so Jackson binds it to this public field by
     * name. It stays null when the key is absent.
     */
    public RenewalofconsultationBean RENEWAL_OF_CONSULTATION;   //续方

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RenewalofconsultationBean implements Serializable {
        public String id;
        public String docId;
        public String serveType; //服务类型  RENEWAL_OF_CONSULTATION
        public String serveName;  //服务名称
        public int servePrice;  //服务价格
        public boolean openStatus;  //自由设置其中一个（false 为不开通  true 开通）
        public boolean replyCountLimitStatus; //续方类型时 限制问题的总回复次数开关
        public int replyCount;//续方类型时候，限制问题的总回复次数
        public boolean enabled;
        public Date createTime;
    }

}
