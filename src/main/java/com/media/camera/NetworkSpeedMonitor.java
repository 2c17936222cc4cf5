/*
 * Estimates receive speed from TrafficStats byte counters by comparing the counter and the clock
 * between successive calls.
 */
package com.media.camera;

import android.content.Context;
import android.net.TrafficStats;

public class NetworkSpeedMonitor {
    long lastRxKb =0;
    long lastTime =0;
    private int uid;
    public NetworkSpeedMonitor(Context context ){
        uid = context.getApplicationInfo().uid;
    }

    private long readRxKb() {
        long xxxx = TrafficStats.getUidRxBytes(uid);
        if (xxxx == TrafficStats.UNSUPPORTED)
            return 0;
        else
            return TrafficStats.getTotalRxBytes() / 1024;
    }

    /**
     * Returns KB per second since the previous call, e.g. 500 KB more over 2000 ms gives
     * 500*1000/2000 = 250. A same-millisecond call returns -1 and keeps the old baseline.
     */
    public long getSpeedKbps() {
        long currentRxKb = readRxKb();
        long currentTime = System.currentTimeMillis();
        long diffTime = currentTime-lastTime;
        if (diffTime == 0)
            return -1;
        long speed = ((currentRxKb - lastRxKb) * 1000/ diffTime);
        lastTime = currentTime;
        lastRxKb = currentRxKb;
        return speed;
    }


}
