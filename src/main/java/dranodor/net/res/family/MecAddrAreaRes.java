/*
 * Deserialisable record for one administrative area row, holding its id, level, name and parent
 * id; Jackson skips unknown JSON properties.
 */
package dranodor.net.res.family;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 行政地址明细
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MecAddrAreaRes implements Serializable {

    public String id;//主键
    public int areaLevel;//区域等级
    public String areaName;//区域名称
    public String superId;//上级id
}
