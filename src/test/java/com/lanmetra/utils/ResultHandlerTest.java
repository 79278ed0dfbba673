/*
 * Robolectric tests that pass result codes through ResultHandler.Handle and record which listener
 * callback fires, then check the toasts and, for codes 105 and 107, the logout and the start of
 * LoginActivity. The helper handle builds a BaseResult only for a non-null code, so a null code
 * hands the handler a null result, which is expected to reach onNetError with a network-failure
 * toast.
 */
package com.lanmetra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lanmetra.AppTestBase;
import com.lanmetra.MyApplication;
import com.lanmetra.activity.login.LoginActivity;
import com.lanmetra.result.BaseResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ResultHandlerTest extends AppTestBase {

    /**
     * Each callback appends one entry, so the list records the order and kind of the callbacks the
     * handler fired.
     */
    private final List<String> calls = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    private void handle(String code, String message) {
        BaseResult result = null;
        if (code != null) {
            result = new BaseResult();
            result.setCode(code);
            result.setMessage(message);
        }
        ResultHandler.Handle(app, result, new ResultHandler.OnHandleListener<BaseResult>() {
            @Override
            public void onSuccess(BaseResult r) {
                calls.add("ok");
            }

            @Override
            public void onNetError() {
                calls.add("net");
            }

            @Override
            public void onError(String errCode, String errMsg) {
                calls.add(errCode + " " + errMsg);
            }
        });
    }

    @Test
    public void codesReachTheirCallbacksAndToasts() {
        handle("1", "成功");
        assertEquals(0, ShadowToast.shownToastCount());
        handle("2", "账号或密码错误");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("账号或密码错误"));
        handle("19", "无需处理");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("无需处理"));
        handle(null, null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("网络连接失败"));
        // Code 19 shows its toast but adds no entry, so four calls are expected to leave only
        // three entries.
        assertEquals("[ok, 2 账号或密码错误, net]", calls.toString());
        // Three toasts: none for code 1, and one each for code 2, code 19 and the null result.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void expiredOrReplacedTokenLogsOut() {
        // The user is saved again on each pass, so code 107 is also tested from a logged-in state
        // and not from the state left by 105.
        for (String code : new String[]{"105", "107"}) {
            com.lanmetra.data.UserInfo info = new com.lanmetra.data.UserInfo();
            info.setUserid(1);
            info.setAccesstoken("token");
            MyApplication.mUserInfo.saveUserInfo(info);
            MyApplication.getInstance().setAutoLoginTag();
            handle(code, "登录已失效");
            assertEquals(0, MyApplication.mUserInfo.getUserid());
            assertEquals("", new UserInfo(app).getAccesstoken());
            assertFalse(MyApplication.getInstance().IsAutoLoginTag());
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
            // The handler gets only the application context, and starting an activity from a
            // non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
        assertEquals("[105 登录已失效, 107 登录已失效]", calls.toString());
    }
}
