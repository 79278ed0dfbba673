/*
 * Holds app-wide state for the process. It keeps a static handle to the one Application, the
 * cached user, the notification manager, and the tables that screens share through static fields.
 * onCreate fills all of these before any activity is created, then points the push SDK at
 * service.IntentService and starts it. A lifecycle callback keeps each live activity in a list,
 * ordered so the last entry is the most recently resumed one. It also counts started activities to
 * tell whether the app is visible. Login settings (client id, account, password and the auto-login
 * flag) live in one private SharedPreferences file.
 */
package com.lanmetra;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lanmetra.common.Constants;
import com.lanmetra.param.GetOverViewParam;
import com.lanmetra.service.IntentService;
import com.lanmetra.utils.UserInfo;
import com.igexin.sdk.PushManager;

import java.util.Hashtable;
import java.util.LinkedList;

public class MyApplication extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null only if called before the Application is
     * created.
     */
    private static MyApplication instance;
    public static UserInfo mUserInfo;
    public static NotificationManager manager;
    /**
     * Drill-down level of the tree tabs; 1 is the top level.
     */
    public static int selectCount = 1;
    /**
     * Hashtable rejects null keys and values, so putting a null title or param throws
     * NullPointerException.
     */
    public static Hashtable<Integer, String> titles = new Hashtable<>();
    public static Hashtable<Integer, GetOverViewParam> paramMap = new Hashtable<>();
    /**
     * Consumed by BaseActivity's push receiver, which resets it to false before asking its
     * listener to reload.
     */
    public static boolean receivePush;

    private SharedPreferences mSetting;
    /**
     * Oldest first; onActivityResumed moves the resumed activity to the end, so getLast is the one
     * in front.
     */
    private final LinkedList<Activity> activities = new LinkedList<>();
    /**
     * Goes up on each start and down on each stop. During a switch between two screens it can
     * briefly be 2 (the new one started, the old one not yet stopped). It returns to 0 only when
     * no activity is started.
     */
    private int startedCount;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must run before any of the settings getters and setters below, since they all use
        // mSetting.
        mSetting = getSharedPreferences("SettingFile", Context.MODE_PRIVATE);
        mUserInfo = new UserInfo(this);
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // the activity in front is the current one
                activities.remove(activity);
                activities.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Destroyed screens leave the list here, so getCurrentActivity does not return one
                // after its onDestroy.
                activities.remove(activity);
            }
        });
        // Routes push SDK messages to service.IntentService, then starts the SDK with this
        // Application as context.
        PushManager.getInstance().registerPushIntentService(this, IntentService.class);
        PushManager.getInstance().initialize(this);
    }

    /**
     * True while one of the app's activities is visible.
     */
    public boolean isForeground() {
        return startedCount > 0;
    }

    public Activity getCurrentActivity() {
        // Null when no activity has been created yet, after all were destroyed, or right after
        // removeAllActivity.
        return activities.isEmpty() ? null : activities.getLast();
    }

    public void removeAllActivity() {
        // Loops over a copy, so removals from the destroy callback cannot disturb the iteration.
        for (Activity activity : new LinkedList<>(activities)) {
            activity.finish();
        }
        // Cleared at once, because the destroy callbacks for the finished activities arrive only
        // later.
        activities.clear();
    }

    /**
     * Leaves the app: every activity is closed and the run ends, so the next start checks the
     * version again; the process itself is left to Android.
     */
    public void finish() {
        removeAllActivity();
        Constants.getVersionCount = 0;
    }

    public String getVersion() {
        try {
            // versionName of this package as set in its manifest; an empty string is returned if
            // the lookup throws.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void saveClientid(String clientid) {
        // commit writes synchronously, so the id is stored by the time the method returns.
        mSetting.edit().putString("CLIENTID", clientid).commit();
    }

    public String getClientid() {
        // Empty string until saveClientid has been called once.
        return mSetting.getString("CLIENTID", "");
    }

    public void savePassWord(String account, String psw) {
        // Both keys go in one commit, so account and password are stored together or not at all.
        mSetting.edit().putString("ACCOUNT", account).putString("PASSWORD", psw).commit();
    }

    public String getAccount() {
        return mSetting.getString("ACCOUNT", "");
    }

    public String getPassWord() {
        return mSetting.getString("PASSWORD", "");
    }

    public boolean IsAutoLoginTag() {
        // False until setAutoLoginTag has run; clearAutoLoginTag and setExitLoginTag put it back
        // to false.
        return mSetting.getBoolean("AUTO_LOGIN", false);
    }

    public void setAutoLoginTag() {
        mSetting.edit().putBoolean("AUTO_LOGIN", true).commit();
    }

    public void clearAutoLoginTag() {
        mSetting.edit().putBoolean("AUTO_LOGIN", false).commit();
    }

    /**
     * After logging out the next start shows the login screen instead of logging in by itself.
     */
    public void setExitLoginTag() {
        clearAutoLoginTag();
    }
}
