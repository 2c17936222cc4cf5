package com.galnonix.net.req;

import java.io.Serializable;

/**
 * 轨迹查询参数：实体名和时间段（秒）
 */
public class ParamsReq implements Serializable {
    public String entity_name;
    public long start_time;
    public long end_time;
}
