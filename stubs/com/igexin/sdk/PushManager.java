package com.igexin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK's entry point: no push service; initialize gives the device a
 * client id, the registered intent service is handed that id and every pass-through message given
 * to {@link #sendMessage}, on the main thread.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String clientId;
    private Class<? extends GTIntentService> serviceClass;
    private Context context;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        this.context = context.getApplicationContext();
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        deliverClientId();
    }

    @SuppressWarnings("unchecked")
    public synchronized void registerPushIntentService(Context context, Class<?> service) {
        this.context = context.getApplicationContext();
        serviceClass = (Class<? extends GTIntentService>) service;
        deliverClientId();
    }

    public synchronized String getClientid(Context context) {
        return clientId;
    }

    /**
     * A pass-through message from the push server for this device.
     */
    public synchronized void sendMessage(final byte[] payload) {
        final GTIntentService service = newService();
        if (service == null) {
            return;
        }
        final Context appContext = context;
        handler.post(new Runnable() {
            @Override
            public void run() {
                service.onReceiveMessageData(appContext, new GTTransmitMessage(payload));
            }
        });
    }

    private void deliverClientId() {
        final GTIntentService service = newService();
        if (service == null || clientId == null) {
            return;
        }
        final Context appContext = context;
        final String id = clientId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                service.onReceiveClientId(appContext, id);
            }
        });
    }

    private GTIntentService newService() {
        if (serviceClass == null || context == null) {
            return null;
        }
        try {
            return serviceClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
