package com.igexin.sdk;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK's entry point: no push service, so no intent service is called;
 * initialize gives the device a client id, which getClientid answers (null before initialize).
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public void registerPushIntentService(Context context, Class<?> service) {
    }

    public synchronized String getClientid(Context context) {
        return clientId;
    }
}
