// Stand-in for the Getui push SDK's PushManager (not served here), written from its callers: keeps the app's
// push service, gives the app a client id of its own and plays the cloud's part by delivering pushMessage.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final PushManager instance = new PushManager();
    private Class<? extends GTIntentService> serviceClass;
    private String clientId;
    private int taskCount;

    public static PushManager getInstance() {
        return instance;
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> cls) {
        serviceClass = cls;
        sendClientId(context);
    }

    /** The client id is made once per install from the package name and a random UUID kept in "igexin_stub". */
    public void initialize(Context context) {
        SharedPreferences sp = context.getSharedPreferences("igexin_stub", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        clientId = UUID.nameUUIDFromBytes((context.getPackageName() + uuid).getBytes()).toString().replace("-", "");
        sendClientId(context);
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String msgId, int actionId) {
        return taskId != null && msgId != null;
    }

    /** What the cloud does for a pass-through message: starts the registered service with it. */
    public void pushMessage(Context context, byte[] payload) {
        taskCount++;
        start(context, new Intent()
                .putExtra(GTIntentService.EXTRA_PAYLOAD, payload)
                .putExtra(GTIntentService.EXTRA_TASK_ID, "task" + taskCount)
                .putExtra(GTIntentService.EXTRA_MESSAGE_ID, UUID.randomUUID().toString())
                .putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
    }

    private void sendClientId(Context context) {
        if (serviceClass != null && clientId != null) {
            start(context, new Intent().putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
        }
    }

    private void start(Context context, Intent intent) {
        context.startService(intent.setClass(context, serviceClass));
    }
}
