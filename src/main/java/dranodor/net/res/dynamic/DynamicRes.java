/*
 * Doctor dynamic entry read from JSON, with its times held as long values. Its moudleType code is
 * turned into display text by the shared SystemTypeBean mapping.
 */
package dranodor.net.res.dynamic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.data.SystemTypeBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DynamicRes implements Serializable {
    public String id;
    public String moudleId;
    public String moudleType;
    public String creatorType;
    public String creatorId;
    public String modifierType;
    public String modifierId;
    public long createTime;
    public long modifyTime;
    public String content;
    public String docAvatar;


    public String getModuleDiyStr() {
        // The raw moudleType is passed through as is, and is null when the key was absent.
        return SystemTypeBean.getModuleDiyStr(moudleType);
    }

}
