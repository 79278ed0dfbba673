/*
 * Base screen for the app, built from a fixed order of hooks run from onCreate. It adds a single
 * loading dialog, a push receiver that is live only between onStart and onStop, and a shared
 * sliding side menu. For each broadcast the receiver shows an MNoticeDialog. When
 * MyApplication.receivePush is set, it clears the flag and calls the RefreshDataListener given
 * through setListener. Subclasses override the empty hooks and call showDialog around their
 * requests. The menu's logout entry clears stored login data, finishes every tracked activity and
 * opens LoginActivity in a new task.
 */
package com.lanmetra.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmetra.MyApplication;
import com.lanmetra.R;
import com.lanmetra.activity.login.LoginActivity;
import com.lanmetra.activity.menu.AdviceActivity;
import com.lanmetra.activity.menu.ChangePswActivity;
import com.lanmetra.activity.menu.MySaveActivity;
import com.lanmetra.activity.week.WebViewActivity;
import com.lanmetra.dialog.MNoticeDialog;
import com.lanmetra.utils.CommonUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * onCreate runs getIntentData, findViews (the subclass sets its layout there), the view injection,
 * initViews, addListeners and requestOnCreate, in that order.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate, so anonymous classes and hosted fragments can reach the activity.
     */
    protected BaseActivity mBaseActivity;
    /**
     * Mirrors the last showDialog argument, even when the dialog itself was not shown because the
     * screen is finishing.
     */
    protected boolean isLoading;
    private Dialog loadingDialog;
    /**
     * Null until setListener is called; the receiver then only shows the dialog and skips the
     * reload.
     */
    private MNoticeDialog.RefreshDataListener listener;

    /**
     * Receives the in-app push broadcast of service.IntentService while this screen is started.
     */
    private final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extras type, d and m go straight to the dialog; a missing extra arrives as null.
            new MNoticeDialog(mBaseActivity, intent.getStringExtra("type"), intent.getStringExtra("d"),
                    intent.getStringExtra("m")).show();
            // set by IntentService for alarms only: the list behind reloads
            if (MyApplication.receivePush) {
                // Cleared before the reload. If two started screens receive the same broadcast,
                // only the first triggers a refresh.
                MyApplication.receivePush = false;
                if (listener != null) {
                    listener.refreshData();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseActivity = this;
        // getIntentData runs first, so findViews and the later hooks can use the extras it reads.
        getIntentData();
        findViews(savedInstanceState);
        // Injection must follow findViews, because the layout set there holds the views
        // ButterKnife binds.
        ButterKnife.inject(this);
        initViews();
        addListeners();
        requestOnCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so only started screens show push dialogs.
        IntentFilter filter = new IntentFilter("com.lanmetra.push");
        if (Build.VERSION.SDK_INT >= 33) {
            // RECEIVER_NOT_EXPORTED keeps the receiver from getting broadcasts sent by other apps;
            // this overload exists from API 33.
            registerReceiver(pushReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(pushReceiver, filter);
        }
    }

    @Override
    protected void onStop() {
        // Must pair with the registration in onStart, since unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(pushReceiver);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a loading dialog that is still showing, so its window does not outlive the
        // activity.
        showDialog(false);
        // Clears the fields that ButterKnife injected in onCreate.
        ButterKnife.reset(this);
        super.onDestroy();
    }

    protected void getIntentData() {
    }

    protected void findViews(Bundle savedInstanceState) {
    }

    protected void initViews() {
    }

    protected void addListeners() {
    }

    protected void requestOnCreate() {
    }

    /**
     * Shows or hides the one loading dialog of this screen.
     */
    public void showDialog(boolean show) {
        isLoading = show;
        if (show) {
            // Built on the first show and reused, so each screen has at most one loading dialog.
            if (loadingDialog == null) {
                loadingDialog = new Dialog(this, R.style.dim_dialog);
                loadingDialog.setContentView(R.layout.dialog_loading);
                loadingDialog.setCanceledOnTouchOutside(false);
            }
            // Skipped when the dialog is already up, or when the activity is finishing and can no
            // longer show a window.
            if (!loadingDialog.isShowing() && !isFinishing()) {
                loadingDialog.show();
            }
        } else if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected SlidingMenu initSlidingMenu(final Activity activity) {
        final SlidingMenu slidingMenu = new SlidingMenu(activity);
        // With TOUCHMODE_MARGIN the menu opens only by a swipe that starts at the screen edge.
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        slidingMenu.setMenu(R.layout.layout_menu);
        slidingMenu.attachToActivity(activity);
        View menu = slidingMenu.getMenu();
        ((TextView) menu.findViewById(R.id.menu_name_tv)).setText(MyApplication.mUserInfo.getReal_name());
        ((TextView) menu.findViewById(R.id.menu_group_tv)).setText(MyApplication.mUserInfo.getGroupname());
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the menu first, so the content is showing when the user comes back from
                // the opened screen.
                slidingMenu.showContent();
                if (v.getId() == R.id.menu_save_tv) {
                    activity.startActivity(new Intent(activity, MySaveActivity.class));
                } else if (v.getId() == R.id.menu_psw_tv) {
                    activity.startActivity(new Intent(activity, ChangePswActivity.class));
                } else if (v.getId() == R.id.menu_advice_tv) {
                    activity.startActivity(new Intent(activity, AdviceActivity.class));
                } else if (v.getId() == R.id.menu_about_tv) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("type", 1);
                    // The about page address is built by appending user/aboutPage to the base that
                    // CommonUtils returns for SERVER.
                    intent.putExtra("url", CommonUtils.serverUrl(CommonUtils.SERVER) + "user/aboutPage");
                    activity.startActivity(intent);
                } else if (v.getId() == R.id.menu_logout_tv) {
                    // User data and the auto-login flag are cleared before the screens close, so
                    // the next start shows the login screen.
                    MyApplication.mUserInfo.delUserInfo();
                    MyApplication.getInstance().setExitLoginTag();
                    MyApplication.getInstance().removeAllActivity();
                    Intent intent = new Intent(MyApplication.getInstance(), LoginActivity.class);
                    // NEW_TASK is needed because this startActivity runs on the Application
                    // context, not on an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getInstance().startActivity(intent);
                }
            }
        };
        // One listener serves all five menu entries and branches on the view id.
        for (int id : new int[]{R.id.menu_save_tv, R.id.menu_psw_tv, R.id.menu_advice_tv, R.id.menu_about_tv, R.id.menu_logout_tv}) {
            menu.findViewById(id).setOnClickListener(onClick);
        }
        return slidingMenu;
    }

    public void setListener(MNoticeDialog.RefreshDataListener listener) {
        this.listener = listener;
    }

    public MNoticeDialog.RefreshDataListener getListener() {
        return listener;
    }
}
