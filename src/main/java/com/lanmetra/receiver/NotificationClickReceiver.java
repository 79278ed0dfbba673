package com.lanmetra.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanmetra.MyApplication;
import com.lanmetra.utils.CommonUtils;

/**
 * Handles taps on normal push notifications built by IntentService.sendNotificationNormal.
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // This needs a current activity, because its task is what comes to the front.
        am.moveTaskToFront(MyApplication.getInstance().getCurrentActivity().getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
        // "d" is expected to be comma-separated key:value pairs, with the message id as the value
        // of the first pair. A missing extra or a first pair without a colon throws here.
        String s = intent.getStringExtra("d");
        String[] strings = s.split(",");
        String messageids = strings[0].split(":")[1];
        CommonUtils.readMessage(context,messageids);
    }
}
