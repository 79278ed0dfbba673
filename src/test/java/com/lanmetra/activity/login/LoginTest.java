/*
 * Robolectric tests of the login screen and the version check it runs at start. They drive real
 * activities against the server field and check toasts, started intents, dialogs and the stored
 * user. Each step waits for an asynchronous toast or dialog before it asserts anything. The tests
 * cover input checks and the remembered account, optional and forced update dialogs, a version
 * check that fails after its screen is destroyed, the version check in MainActivity, and the
 * forgotten-password flow through to logging in with the new password.
 */
package com.lanmetra.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanmetra.AppTestBase;
import com.lanmetra.MyApplication;
import com.lanmetra.R;
import com.lanmetra.activity.base.MainActivity;
import com.lanmetra.common.Constants;
import com.lanmetra.dialog.VersionDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.Duration;

public class LoginTest extends AppTestBase {

    /**
     * Casts to TextView, so the id must name a TextView or a subclass such as an EditText; the
     * text is set in one call rather than typed key by key.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void tap(Activity a, int id) {
        // performClick calls the click listener even on a disabled view, so tests that need the
        // button to be usable first wait for isEnabled.
        a.findViewById(id).performClick();
    }

    /**
     * Waits until the newest dialog is both a VersionDialog and showing, then returns it; checking
     * both rules out an older dialog or one of another type.
     */
    private static VersionDialog versionDialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog && ShadowDialog.getLatestDialog().isShowing());
        return (VersionDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void loginChecksInputAndRemembersAccount() {
        LoginActivity login = start(LoginActivity.class, null);
        // The login button is disabled while the version dialog is up (see the update test), so
        // tapping only proves anything once it is enabled.
        waitUntil(() -> login.findViewById(R.id.login_btn).isEnabled());
        // The checks run in a fixed order, empty account, then empty password, then the
        // credentials, and each tap gives exactly one toast.
        tap(login, R.id.login_btn);
        waitForToast("请输入账号");
        type(login, R.id.account_et, "13800000001");
        tap(login, R.id.login_btn);
        waitForToast("请输入密码");
        type(login, R.id.psw_et, "654321");
        tap(login, R.id.login_btn);
        waitForToast("账号或密码错误");
        // A wrong password must change nothing: no activity is started, the screen stays open and
        // the user id stays 0.
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals(0, MyApplication.mUserInfo.getUserid());

        type(login, R.id.psw_et, "123456");
        // Selecting remember before logging in makes the next login screen refill both fields;
        // auto-login stays off, as IsAutoLoginTag confirms.
        tap(login, R.id.remember_tv);
        tap(login, R.id.login_btn);
        // A successful login opens MainActivity, finishes the login screen and stores user 1 with
        // its group in MyApplication.mUserInfo.
        next(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(1, MyApplication.mUserInfo.getUserid());
        assertEquals("兰美特科技园区", MyApplication.mUserInfo.getGroupname());
        assertFalse(MyApplication.getInstance().IsAutoLoginTag());

        // A new login screen reads the remembered account back: both fields are filled, remember
        // is selected and auto-login is not.
        LoginActivity again = start(LoginActivity.class, null);
        assertEquals("13800000001", text(again, R.id.account_et));
        assertEquals("123456", text(again, R.id.psw_et));
        assertTrue(again.findViewById(R.id.remember_tv).isSelected());
        assertFalse(again.findViewById(R.id.auto_tv).isSelected());
    }

    @Test
    public void newerVersionShowsDialogThatOpensDownload() {
        // Flag 0 gives an optional update, where cancel only closes the dialog;
        // forcedUpdateClosesAppWhenDismissed uses 1 instead.
        server.setLatestVersion("1.1", 0);
        LoginActivity login = start(LoginActivity.class, null);
        VersionDialog dialog = versionDialog();
        WebView content = dialog.findViewById(R.id.detail_wv);
        // The dialog's web view receives the release notes through loadDataWithBaseURL.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("优化实时数据显示"));
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        waitUntil(() -> login.findViewById(R.id.login_btn).isEnabled());

        // Update opens a VIEW intent on the server URL plus the download path and version, so 1.1
        // gives download/lanmetra_1.1.apk.
        dialog.findViewById(R.id.update_btn).performClick();
        Intent view = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.url() + "download/lanmetra_1.1.apk", view.getDataString());
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void forcedUpdateClosesAppWhenDismissed() {
        // With flag 1, cancelling finishes the login screen and leaves the app with no current
        // activity.
        server.setLatestVersion("2.0", 1);
        LoginActivity login = start(LoginActivity.class, null);
        VersionDialog refused = versionDialog();
        refused.findViewById(R.id.cancel_btn).performClick();
        assertTrue(login.isFinishing());
        assertNull(MyApplication.getInstance().getCurrentActivity());

        // Starting from the welcome screen reaches login again, and the check runs anew; waiting
        // for a dialog other than refused makes sure the cancel below hits the new instance.
        LoginActivity again = next(start(WelcomeActivity.class, null), LoginActivity.class);
        waitUntil(() -> ShadowDialog.getLatestDialog() != refused);
        versionDialog().findViewById(R.id.cancel_btn).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void versionCheckFailingAfterTheScreenClosedIsLetGo() throws Exception {
        // The screen is set up and destroyed while the silent socket is open; afterwards only the
        // network-failure toast is expected, so a check that fails after destroy must leave the
        // closed screen alone.
        try (ServerSocket silent = silentServer()) {
            Robolectric.buildActivity(LoginActivity.class).setup().pause().stop().destroy();
        }
        waitForToast("网络连接失败");
    }

    @Test
    public void mainActivityChecksVersionOncePerRun() {
        MainActivity first = login("13800000001", "123456");
        // Constants.getVersionCount is static and shared across screens; resetting it to 0 lets
        // the new MainActivity check again, and it reads 1 after that single check.
        Constants.getVersionCount = 0;
        server.setLatestVersion("1.1", 1);
        MainActivity main = start(MainActivity.class, null);
        Dialog dialog = versionDialog();
        assertEquals(1, Constants.getVersionCount);
        // Cancelling a forced update finishes every open screen, this MainActivity and the one
        // opened by login alike.
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertTrue(main.isFinishing());
        assertTrue(first.isFinishing());
    }

    @Test
    public void forgottenPasswordSetsNewOne() {
        LoginActivity login = start(LoginActivity.class, null);
        waitUntil(() -> login.findViewById(R.id.login_btn).isEnabled());
        tap(login, R.id.forget_tv);
        ForgetPswActivity forget = next(login, ForgetPswActivity.class);
        // The phone is checked before any request: an empty field, then a 10-digit number; the
        // empty event list shows neither reached the server.
        tap(forget, R.id.getCode_tv);
        waitForToast("手机号不能为空");
        type(forget, R.id.phone_et, "1380000000");
        tap(forget, R.id.getCode_tv);
        waitForToast("手机号码不正确");
        assertTrue(server.events().isEmpty());
        type(forget, R.id.phone_et, "13800000002");
        tap(forget, R.id.getCode_tv);
        waitForToast("验证码已发送");
        // The server logs a sent code as "vcode <phone> <code>", so the code is the text after the
        // last space.
        String event = server.events().get(0);
        assertTrue(event.startsWith("vcode 13800000002 "));
        String code = event.substring(event.lastIndexOf(' ') + 1);
        // After a send, the get-code button is disabled and shows a countdown ending in 秒.
        assertFalse(forget.findViewById(R.id.getCode_tv).isEnabled());
        assertTrue(text(forget, R.id.getCode_tv).endsWith("秒"));

        tap(forget, R.id.next_btn);
        waitForToast("验证码不能为空");
        type(forget, R.id.code_et, code);
        // Next checks the phone again, so an invalid 11-character value is rejected even with a
        // code typed in.
        type(forget, R.id.phone_et, "2380000000x");
        tap(forget, R.id.next_btn);
        waitForToast("手机号码不正确");
        type(forget, R.id.phone_et, "13800000002");
        tap(forget, R.id.next_btn);
        SetPswActivity set = next(forget, SetPswActivity.class);

        // The order of the new-password checks is empty, empty repeat, mismatch, then length 6 to
        // 16; "short" has 5 characters.
        tap(set, R.id.sure_btn);
        waitForToast("请输入新密码");
        type(set, R.id.psw_et, "newpw1");
        tap(set, R.id.sure_btn);
        waitForToast("请再次输入密码");
        type(set, R.id.repsw_et, "newpw2");
        tap(set, R.id.sure_btn);
        waitForToast("两次密码输入不同");
        type(set, R.id.psw_et, "short");
        type(set, R.id.repsw_et, "short");
        tap(set, R.id.sure_btn);
        waitForToast("密码长度必须在6-16位");
        type(set, R.id.psw_et, "newpw1");
        type(set, R.id.repsw_et, "newpw1");
        tap(set, R.id.sure_btn);
        waitForToast("修改密码成功");
        assertTrue(set.isFinishing());
        // Success finishes the set-password screen with RESULT_OK for the screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());

        // 61 seconds of idle time on the main looper lets the countdown run out, so the label
        // resets and the button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", text(forget, R.id.getCode_tv));
        assertTrue(forget.findViewById(R.id.getCode_tv).isEnabled());

        // Account 2's old password now fails, and the new one logs in as user 2.
        LoginActivity old = start(LoginActivity.class, null);
        type(old, R.id.account_et, "13800000002");
        type(old, R.id.psw_et, "abc12345");
        tap(old, R.id.login_btn);
        waitForToast("账号或密码错误");
        login("13800000002", "newpw1");
        assertEquals(2, MyApplication.mUserInfo.getUserid());
    }
}
