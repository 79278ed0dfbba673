/*
 * Tests of how the welcome screen routes at start-up: with no saved login it opens the login
 * screen and finishes, and after a login with auto-login selected it goes straight to the main
 * screen with the saved token.
 */
package com.lanmetra.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lanmetra.AppTestBase;
import com.lanmetra.MyApplication;
import com.lanmetra.R;
import com.lanmetra.activity.base.MainActivity;
import com.lanmetra.utils.UserInfo;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void withoutSavedLoginWelcomeOpensLogin() {
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        // The started intent's component must be the login screen; no login has happened in this
        // test.
        assertTrue(intent.getComponent().getClassName().equals(LoginActivity.class.getName()));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void savedTokenWithAutoLoginLogsInAgainOnStart() {
        LoginActivity login = start(LoginActivity.class, null);
        waitUntil(() -> login.findViewById(R.id.login_btn).isEnabled());
        ((TextView) login.findViewById(R.id.account_et)).setText("13800000002");
        ((TextView) login.findViewById(R.id.psw_et)).setText("abc12345");
        // Auto-login is selected before login, so the login stores a token that the welcome screen
        // later uses.
        login.findViewById(R.id.auto_tv).performClick();
        login.findViewById(R.id.login_btn).performClick();
        next(login, MainActivity.class);
        // A new UserInfo reads the stored token, which must equal the one held in memory.
        String token = new UserInfo(login).getAccesstoken();
        assertEquals(MyApplication.mUserInfo.getAccesstoken(), token);

        // This start skips login: main opens for user 2, and the stored token is the same as
        // before.
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        next(welcome, MainActivity.class);
        assertEquals(2, MyApplication.mUserInfo.getUserid());
        assertEquals(token, new UserInfo(welcome).getAccesstoken());
    }
}
