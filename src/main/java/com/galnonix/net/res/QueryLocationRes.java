package com.galnonix.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 轨迹服务的最新位置
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryLocationRes {
    public LatestPoint latest_point;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LatestPoint {
        public double latitude;
        public double longitude;
    }
}
