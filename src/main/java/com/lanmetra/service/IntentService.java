/*
 * Receives pass-through push messages from the igexin SDK and turns them into notifications or
 * in-app broadcasts. Each payload is decoded as JSON into PushData, with message m, type t and
 * detail d. If the user is logged in, type "0" opens NowDetailActivity and type "2" goes through
 * NotificationClickReceiver. When the app is foreground, most cases use a "com.lanmetra.push"
 * broadcast instead. The SDK-assigned client id is saved to MyApplication.
 */
package com.lanmetra.service;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.lanmetra.MyApplication;
import com.lanmetra.R;
import com.lanmetra.activity.now.NowDetailActivity;
import com.lanmetra.data.PushData;
import com.lanmetra.receiver.NotificationClickReceiver;
import com.lanmetra.utils.CommonUtils;
import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class IntentService extends GTIntentService {

    /**
     * Set on each incoming message and read by both notification helpers, so those helpers work
     * only after onReceiveMessageData has stored it.
     */
    private Context context;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        this.context = context;
        Log.d("GTIntentService", "onReceiveCommandResult -> " + (msg));

        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // 安卓平台第三方开发在收到透传消息后执行一次 sendFeedbackMessage() 操作
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        // The feedback result is only logged; processing continues whether it succeeded or not.
        Log.d("GTIntentService", "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        Log.d("GTIntentService", "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid
                + "\npkg = " + pkg + "\ncid = " + cid);

        // A null payload is logged and nothing else happens.
        if (payload == null) {
            Log.e("GTIntentService", "receiver payload = null");
        } else {
            // Decoded with the platform default charset.
            String data = new String(payload);
            Log.d("GTIntentService", "receiver payload = " + data);
            /*
            获取到推送消息以后
             */
            Gson gson = new Gson();
            // Invalid JSON makes Gson throw here, so no notification or broadcast follows.
            PushData mPushData = gson.fromJson(data, PushData.class);
            String message = mPushData.getM();
            String type = mPushData.getT();
            String detail = mPushData.getD();
            // When no user is logged in, messages are dropped silently.
            if (CommonUtils.checkLogin()) {
                // A null type throws NullPointerException in this switch, and types other than "0"
                // and "2" are ignored.
                switch (type) {
                    case "0":
                        // In the background the user is reached only through a system
                        // notification.
                        if (CommonUtils.isBackground(context)) {
                            sendNotificationToDetail(message, detail);
                        } else {
                            Activity a = MyApplication.getInstance().getCurrentActivity();
                            // If the detail screen is already showing, a notification is posted
                            // instead of the broadcast.
                            if (a instanceof NowDetailActivity) {
                                sendNotificationToDetail(message, detail);
                            } else {
                                // The flag is set before the broadcast so that receivers can see
                                // it.
                                MyApplication.receivePush = true;
                                Intent intent = new Intent();
                                intent.setAction("com.lanmetra.push");
                                // Push type "0" is rebroadcast as "1", while type "2" keeps "2".
                                // Receivers of "com.lanmetra.push" depend on this mapping.
                                intent.putExtra("type", "1");
                                intent.putExtra("d", detail);
                                intent.putExtra("m", message);
                                // An implicit broadcast through the application context, so it
                                // does not depend on this service's context.
                                context.getApplicationContext().sendBroadcast(intent);
                            }
                        }
                        break;
                    case "2":
                        // Type "2" uses a notification that routes through the receiver rather
                        // than opening an activity.
                        if (CommonUtils.isBackground(context)) {
                            sendNotificationNormal(message, detail);
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("com.lanmetra.push");
                            intent.putExtra("type", "2");
                            intent.putExtra("d", detail);
                            intent.putExtra("m", message);
                            context.getApplicationContext().sendBroadcast(intent);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
        // The client id is stored for later use by the app, for example in push registration.
        MyApplication.getInstance().saveClientid(clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    /**
     * For d = "x:5,y:42", deviceid is "5" and messageid is "42", so pushId is 42. A missing colon
     * or comma, or a non-numeric messageid, throws, the catch swallows it, and no notification
     * appears.
     */
    private void sendNotificationToDetail(String m, String d) {
        try {
            String[] strings = d.split(",");
            String deviceid = strings[0].split(":")[1];
            String messageid = strings[1].split(":")[1];
            Intent intent = new Intent(context, NowDetailActivity.class);
            intent.putExtra("deviceid", deviceid);
            intent.putExtra("type", 1);
            intent.putExtra("messageid", messageid);
            int pushId = Integer.parseInt(messageid);
            // Using pushId as the request code keeps one PendingIntent per message, and
            // FLAG_UPDATE_CURRENT refreshes the extras when the same id repeats.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context, pushId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    context);
            builder.setContentTitle(getString(R.string.app_name))
                    .setTicker(m)
                    .setContentText(m)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.ic_launcher);
            builder.setDefaults(Notification.DEFAULT_ALL);
            Notification n = builder.build();
            // The notification disappears when tapped.
            n.flags |= Notification.FLAG_AUTO_CANCEL;
            // Notifying with an id already shown replaces that notification.
            MyApplication.manager.notify(pushId, n);
        } catch (Exception e) {

        }
    }

    /**
     * Here messageid is the first item's value, whereas the detail variant uses the second. For d
     * = "x:42,y:7", pushId is 42.
     */
    private void sendNotificationNormal(String m, String d) {
        try {
            String messageid = d.split(",")[0].split(":")[1];
            // The tap goes to NotificationClickReceiver, which parses d the same way to mark the
            // message read.
            Intent broadcastIntent = new Intent(context, NotificationClickReceiver.class);
            broadcastIntent.putExtra("type", "99");
            broadcastIntent.putExtra("d", d);
            broadcastIntent.putExtra("m", m);
            int pushId = Integer.parseInt(messageid);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context, pushId, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    context);
            builder.setContentTitle(getString(R.string.app_name))
                    .setTicker(m)
                    .setContentText(m)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.ic_launcher);
            builder.setDefaults(Notification.DEFAULT_ALL);
            Notification n = builder.build();
            n.flags |= Notification.FLAG_AUTO_CANCEL;
            // The same replace-by-id rule applies; parse failures are swallowed by the catch, just
            // as in sendNotificationToDetail.
            MyApplication.manager.notify(pushId, n);
        } catch (Exception e) {

        }
    }

}
