package com.lanmetra.activity.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanmetra.AppTestBase;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void withoutSavedLoginWelcomeOpensLogin() {
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName().equals(LoginActivity.class.getName()));
        assertTrue(welcome.isFinishing());
    }
}
