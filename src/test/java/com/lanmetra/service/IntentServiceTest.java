/*
 * Tests how the app reacts to messages from the push SDK's PushManager. The tests cover sending
 * the client id once it arrives, alarms and notices while the app is in front (MNoticeDialog and
 * the screen's refresh listener) and in the background (a notification whose intent opens the
 * device or the app). They also cover malformed details, messages after logout, and the dialog
 * shown when notifications are off. The callback registered in setUp keeps started as the
 * activities between onStart and onStop, which toBackground and loginWithClientId walk. runService
 * drains the service starts the SDK asked for, so push calls it both before and after a message.
 */
package com.lanmetra.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lanmetra.AppTestBase;
import com.lanmetra.MyApplication;
import com.lanmetra.R;
import com.lanmetra.activity.base.MainActivity;
import com.lanmetra.activity.login.WelcomeActivity;
import com.lanmetra.activity.now.NowDetailActivity;
import com.lanmetra.dialog.MNoticeDialog;
import com.lanmetra.dialog.NoticeDialog;
import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class IntentServiceTest extends AppTestBase {

    private Application app;
    private NotificationManager nm;
    /**
     * Holds activities that are started but not yet stopped. Both loops copy it first, because the
     * lifecycle calls they make remove entries.
     */
    private final List<Activity> started = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Registered before any login, so the login and main screens are recorded too.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
            }

            public void onActivityStarted(Activity a) {
                started.add(a);
            }

            public void onActivityResumed(Activity a) {
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
                started.remove(a);
            }

            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            public void onActivityDestroyed(Activity a) {
            }
        });
    }

    /** Runs the push service on every start the SDK asked for (client id, messages). */
    private void runService() {
        Intent intent;
        // Each queued service intent gets its own IntentService, created and given startCommand
        // with flags 0 and startId 1. Idling the main looper afterwards runs what those services
        // posted.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(IntentService.class, intent).create().startCommand(0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void push(String t, String m, String d) {
        // Running pending starts first lets a waiting client-id delivery go through before the
        // message.
        runService();
        // The tests use t "0" for alarms and "2" for notices, m as the shown text, and d as
        // comma-separated key:value pairs. Values are inserted unescaped, so they must contain no
        // quote or backslash.
        PushManager.getInstance().pushMessage(app, ("{\"m\":\"" + m + "\",\"t\":\"" + t + "\",\"d\":\"" + d + "\"}").getBytes());
        runService();
    }

    /** Pauses and stops every started screen, as pressing Home does. */
    private void toBackground() {
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        for (Activity a : new ArrayList<>(started)) {
            in.callActivityOnPause(a);
            in.callActivityOnStop(a);
        }
        // Once every started screen has been paused and stopped, the application must no longer
        // report itself in the foreground.
        assertFalse(MyApplication.getInstance().isForeground());
    }

    /** Logs in with the client id known; the login screen, finished, goes as Android ends it. */
    private MainActivity loginWithClientId() {
        // Running the service before login means the client id is already known when the login
        // proceeds.
        runService();
        MainActivity main = login("13800000001", "123456");
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        // Finished screens such as the login screen are paused, stopped and destroyed, so they
        // leave started and no longer count as being in front.
        for (Activity a : new ArrayList<>(started)) {
            if (a.isFinishing()) {
                in.callActivityOnPause(a);
                in.callActivityOnStop(a);
                in.callActivityOnDestroy(a);
            }
        }
        return main;
    }

    /** Counts the screen's refresh calls (the tab's own listener pulls its list, which spins on the paused clock). */
    private static int[] listenTo(MainActivity main) {
        // The main screen must already have its own listener, which is replaced by a counter. The
        // one-element array lets the lambda change the count.
        assertNotNull(main.getListener());
        int[] refreshed = {0};
        main.setListener(() -> refreshed[0]++);
        return refreshed;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test(timeout = 60000)
    public void registrationSendsClientIdOnceItArrives() {
        login("13800000001", "123456");
        // For three seconds no client id is known, so no setPush call may reach the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(server.events().stream().noneMatch(e -> e.startsWith("setPush")));
        // runService delivers the client id. The server then gets setPush with it, devicetype 1
        // and isaccept 1, and since notifications are on, no NoticeDialog is shown.
        runService();
        String cid = MyApplication.getInstance().getClientid();
        assertFalse(cid.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> server.events().contains("setPush userid=1 push_key=" + cid + " devicetype=1 isaccept=1"));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof NoticeDialog));
    }

    @Test(timeout = 60000)
    public void alarmInFrontShowsDialogThatOpensDeviceAndRefreshesScreen() {
        MainActivity main = loginWithClientId();
        int[] refreshed = listenTo(main);
        // With the main screen in front, an alarm shows MNoticeDialog, calls the refresh listener
        // once and posts no notification.
        push("0", "1AL2电表漏电告警", "deviceid:1002,messageid:41");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MNoticeDialog);
        assertEquals("1AL2电表漏电告警", text(dialog, R.id.notice_tv));
        assertEquals(1, refreshed[0]);
        assertEquals(0, shadowOf(nm).size());

        // Confirming opens NowDetailActivity for the deviceid in d and reports messageid 41 as
        // read.
        dialog.findViewById(R.id.sure_btn).performClick();
        NowDetailActivity detail = next(main, NowDetailActivity.class);
        assertEquals("1002", detail.getIntent().getStringExtra("deviceid"));
        waitUntil(() -> server.events().contains("readMessage userid=1 messageid=41"));
    }

    @Test(timeout = 60000)
    public void alarmInBackgroundPostsNotificationOpeningDevice() throws Exception {
        loginWithClientId();
        toBackground();
        // In the background the alarm posts a notification whose id is the messageid, 42, and
        // shows no dialog.
        push("0", "5#柜温度告警", "deviceid:1015,messageid:42");
        assertFalse(ShadowDialog.getLatestDialog() instanceof MNoticeDialog);
        Notification n = shadowOf(nm).getNotification(42);
        assertEquals("5#柜温度告警", shadowOf(n).getContentText().toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NowDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1015", open.getStringExtra("deviceid"));
        // Starting the detail screen from the notification's saved intent reports message 42 as
        // read.
        start(NowDetailActivity.class, open);
        waitUntil(() -> server.events().contains("readMessage userid=1 messageid=42"));
    }

    @Test(timeout = 60000)
    public void alarmOnDetailScreenNotifiesAndMalformedDetailIsDropped() {
        MainActivity main = loginWithClientId();
        // While the detail screen is in front, an alarm posts notification 43 instead of a dialog.
        start(NowDetailActivity.class,
                new Intent(main, NowDetailActivity.class).putExtra("deviceid", "1002"));
        push("0", "1AL2电表漏电告警", "deviceid:1002,messageid:43");
        assertFalse(ShadowDialog.getLatestDialog() instanceof MNoticeDialog);
        assertNotNull(shadowOf(nm).getNotification(43));

        // These details lack messageid, carry a non-numeric messageid, or carry no key:value pair
        // at all. None of them adds a notification, so the count stays 1, and none shows a dialog.
        push("0", "坏消息", "deviceid:1002");
        push("0", "坏消息", "deviceid:1002,messageid:x");
        toBackground();
        push("0", "坏消息", "1002");
        push("2", "坏通知", "messageid");
        assertEquals(1, shadowOf(nm).size());
        assertFalse(ShadowDialog.getLatestDialog() instanceof MNoticeDialog);
    }

    @Test(timeout = 60000)
    public void noticeInFrontShowsDialogAndInBackgroundNotifies() throws Exception {
        MainActivity main = loginWithClientId();
        int[] refreshed = listenTo(main);
        push("2", "本周安全报告已生成", "messageid:44");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MNoticeDialog);
        assertEquals("本周安全报告已生成", text(dialog, R.id.notice_tv));
        assertEquals("确定", text(dialog, R.id.sure_btn));
        // A notice in front shows only the dialog, with no notification and no refresh call.
        // Confirming just closes it.
        assertEquals(0, shadowOf(nm).size() + refreshed[0]);
        dialog.findViewById(R.id.sure_btn).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        toBackground();
        push("2", "系统维护通知", "messageid:45");
        Notification n = shadowOf(nm).getNotification(45);
        assertEquals("系统维护通知", shadowOf(n).getContentText().toString());
        // Sending the notice's content intent reports message 45 as read.
        n.contentIntent.send();
        waitUntil(() -> server.events().contains("readMessage userid=1 messageid=45"));

        // backed out of the app, a tap starts it
        main.onBackPressed();
        // After two back presses no activity is current. A notice's intent then starts
        // WelcomeActivity and still reports the message as read.
        main.onBackPressed();
        assertNull(MyApplication.getInstance().getCurrentActivity());
        push("2", "本周安全报告已生成", "messageid:46");
        shadowOf(nm).getNotification(46).contentIntent.send();
        waitUntil(() -> server.events().contains("readMessage userid=1 messageid=46"));
        assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test(timeout = 60000)
    public void loggedOutMessagesAreDropped() {
        MainActivity main = loginWithClientId();
        // After logging out through the sliding menu, four messages, two in front and two in the
        // background, produce no dialog and no notification.
        main.getSlidingMenu().getMenu().findViewById(R.id.menu_logout_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        push("0", "1AL2电表漏电告警", "deviceid:1002,messageid:46");
        push("2", "系统维护通知", "messageid:47");
        toBackground();
        push("0", "1AL2电表漏电告警", "deviceid:1002,messageid:48");
        push("2", "系统维护通知", "messageid:49");
        assertFalse(ShadowDialog.getLatestDialog() instanceof MNoticeDialog);
        assertEquals(0, shadowOf(nm).size());
    }

    @Test(timeout = 60000)
    public void notificationsOffShowsNoticeDialogOpeningSettings() {
        // With notifications off before login, a NoticeDialog whose text starts 通知权限未开启 appears.
        // Confirming opens the notification settings for the com.lanmetra package and closes the
        // dialog.
        shadowOf(nm).setNotificationsEnabled(false);
        MainActivity main = login("13800000001", "123456");
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NoticeDialog).findFirst().get();
        assertTrue(dialog.isShowing());
        assertTrue(text(dialog, R.id.notice_tv).startsWith("通知权限未开启"));
        dialog.findViewById(R.id.sure_btn).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("com.lanmetra", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertFalse(dialog.isShowing());
    }
}
