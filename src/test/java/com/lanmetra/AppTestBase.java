package com.lanmetra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmetra.common.Constants;
import com.lanmetra.utils.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import electroserver.ElectroServer;

/**
 * Starts the server stand-in on a free loopback port for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ElectroServer server;

    @Before
    public void startServer() {
        server = ElectroServer.start(0);
        System.setProperty("lanmetra.server", server.url());
        Constants.getVersionCount = 0;
        Constants.curPosition = 1;
        MyApplication.selectCount = 1;
        MyApplication.titles.clear();
        MyApplication.paramMap.clear();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("lanmetra.server");
    }

    /**
     * Runs the main looper, the clock moving on a frame a round, until the condition holds, for at
     * most ten seconds.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(text));
    }

    /** Takes the step with the server out of reach, as when the network drops, until its failure shows. */
    protected void offline(Runnable step) {
        System.setProperty("lanmetra.server", "http://127.0.0.1:1/electro-web/api/");
        int shown = ShadowToast.shownToastCount();
        step.run();
        waitUntil(() -> ShadowToast.shownToastCount() > shown);
        System.setProperty("lanmetra.server", server.url());
    }

    /** Points the app at a server that takes requests and answers none; closing it fails them. */
    protected static ServerSocket silentServer() throws IOException {
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        System.setProperty("lanmetra.server", "http://127.0.0.1:" + silent.getLocalPort() + "/electro-web/api/");
        return silent;
    }

    /** The row the adapter makes, bound to its first item and then, recycled, to its second. */
    @SuppressWarnings("unchecked")
    protected static View rebound(RecyclerView.Adapter adapter, Context context) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        return holder.itemView;
    }

    /** Lets the clock run on, for animations and delayed posts. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The row at the position, scrolled into sight. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row whose place_tv shows the name. */
    protected static void tap(RecyclerView list, String name) {
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (name.equals(text(row(list, i), R.id.place_tv))) {
                row(list, i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        return controller.setup().get();
    }

    /** The activity that the given one started last, created and shown. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return start(cls, intent);
    }

    /** Logs in through LoginActivity as a user would. */
    protected com.lanmetra.activity.base.MainActivity login(String phone, String password) {
        com.lanmetra.activity.login.LoginActivity login = start(com.lanmetra.activity.login.LoginActivity.class, null);
        waitUntil(() -> login.findViewById(R.id.login_btn).isEnabled());
        ((TextView) login.findViewById(R.id.account_et)).setText(phone);
        ((TextView) login.findViewById(R.id.psw_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return next(login, com.lanmetra.activity.base.MainActivity.class);
    }

    protected static String md5x3(String psw) {
        for (int i = 0; i < 3; i++) {
            psw = CommonUtils.MD5(psw);
        }
        return psw;
    }
}
