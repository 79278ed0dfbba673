/*
 * Tests the main screen's session handling. A second login of the same account from another device
 * ends this session on the next request, and two back presses close the app.
 */
package com.lanmetra.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanmetra.AppTestBase;
import com.lanmetra.MyApplication;
import com.lanmetra.R;
import com.lanmetra.activity.login.LoginActivity;
import com.lanmetra.common.Interface;
import com.lanmetra.param.LoginParam;
import com.lanmetra.result.BaseResult;
import com.lanmetra.utils.CommonUtils;
import com.lanmetra.utils.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTestBase {

    @Test
    public void loginElsewhereEndsSessionAndBringsBackLogin() throws Exception {
        MainActivity main = login("13800000001", "123456");
        // Same phone and password hashed three times, but a different phone_imei, so the server
        // takes this as a login from another device.
        LoginParam param = new LoginParam();
        param.setPhone("13800000001");
        param.setPhone_imei("other-phone");
        param.setPassword(md5x3("123456"));
        param.initAccesskey();
        BaseResult other = CommonUtils.buildRetrofit(server.url(), main).create(Interface.Login.class)
                .getlogin(CommonUtils.getPostMap(param)).execute().body();
        // Code "1" is what this test takes as the second login succeeding.
        assertEquals("1", other.getCode());

        // Opening the recently tab makes a request with the old token, which is what surfaces the
        // forced logout.
        main.findViewById(R.id.recently_li).performClick();
        waitForToast("您的账号已在其他设备登录");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // After logout the session is fully cleared: user id 0, stored token empty, auto-login
        // off.
        assertEquals(0, MyApplication.mUserInfo.getUserid());
        assertEquals("", new UserInfo(main).getAccesstoken());
        assertFalse(MyApplication.getInstance().IsAutoLoginTag());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity main = login("13800000001", "123456");
        main.onBackPressed();
        waitForToast("再按一次退出程序");
        assertFalse(main.isFinishing());
        // No idle between the two presses, so the clock has not moved and the second press falls
        // within the two-second window.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertNull(MyApplication.getInstance().getCurrentActivity());
    }
}
