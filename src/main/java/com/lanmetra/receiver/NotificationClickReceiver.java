/*
 * Handles a tap on a plain push notification: it brings the app forward or starts it, then reports
 * the message id from the "d" extra as read through CommonUtils.
 */
package com.lanmetra.receiver;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanmetra.MyApplication;
import com.lanmetra.activity.login.WelcomeActivity;
import com.lanmetra.utils.CommonUtils;

public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // The current activity's task comes to the front; with no activity left the app starts.
        Activity current = MyApplication.getInstance().getCurrentActivity();
        if (current != null) {
            am.moveTaskToFront(current.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
        } else {
            context.startActivity(new Intent(context, WelcomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        // "d" must be non-null, with a colon in its first comma-separated item. For "x:42,y:7"
        // messageid is "42"; otherwise split or indexing throws.
        String s = intent.getStringExtra("d");
        String[] strings = s.split(",");
        String messageid = strings[0].split(":")[1];
        CommonUtils.readMessage(context,messageid);
    }
}
