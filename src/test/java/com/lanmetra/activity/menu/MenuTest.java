/*
 * Tests of the side menu and the screens it opens: my saves, change password, feedback, about and
 * logout. Helpers open the menu with a tab fragment's drawer button, find meters by searching the
 * live-data list, and save readings from a meter's detail screen, so later steps can list, search,
 * open and delete those saves. Each asynchronous result is awaited on an adapter count, a toast or
 * a dialog before assertions run. After logout or a password change, loginScreen picks up the
 * login intent the app starts from the application context.
 */
package com.lanmetra.activity.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lanmetra.AppTestBase;
import com.lanmetra.MyApplication;
import com.lanmetra.R;
import com.lanmetra.activity.base.MainActivity;
import com.lanmetra.activity.login.LoginActivity;
import com.lanmetra.activity.login.WelcomeActivity;
import com.lanmetra.activity.now.NowDetailActivity;
import com.lanmetra.activity.week.WebViewActivity;
import com.lanmetra.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class MenuTest extends AppTestBase {

    private static SlidingMenu menuOf(Activity activity) {
        // The sliding menu wraps the activity's content, so it is the first child of
        // android.R.id.content; the cast fails if any other view is there.
        return (SlidingMenu) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static View drawerOf(MainActivity main, String tab) {
        // Finds the tab fragment by tag; if that fragment is not added yet the chain throws a
        // NullPointerException, so callers wait for it first.
        return main.getSupportFragmentManager().findFragmentByTag(tab).getView().findViewById(R.id.drawer_fl);
    }

    /** Opens the menu with the drawer button of the now tab and taps an entry. */
    private static void tapEntry(MainActivity main, int id) {
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("now") != null);
        drawerOf(main, "now").performClick();
        // The menu must be open after the drawer tap and closed again after the entry is tapped.
        assertTrue(main.getSlidingMenu().isMenuShowing());
        main.getSlidingMenu().getMenu().findViewById(id).performClick();
        assertFalse(main.getSlidingMenu().isMenuShowing());
    }

    /**
     * Returns the activity of the given class that the tapped entry started.
     */
    private static <T extends Activity> T entry(MainActivity main, int id, Class<T> cls) {
        tapEntry(main, id);
        return next(main, cls);
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /** The live-data tab searched for 电表 under 兰美特科技园, as a user finds the meters. */
    private static RecyclerView meters(MainActivity main) {
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("now") != null);
        View now = main.getSupportFragmentManager().findFragmentByTag("now").getView();
        RecyclerView list = now.findViewById(R.id.recyclerView);
        // Tapping the top-level group expands it to 3 items; a search for 电表 then adds the
        // matching meters, which the count above 3 shows.
        tap(list, "兰美特科技园");
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        ((TextView) now.findViewById(R.id.searchEt)).setText("电表");
        now.findViewById(R.id.search_fl).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() > 3);
        return list;
    }

    /** Opens a meter's live readings and saves them {@code times} times; gives the first value shown. */
    private static String saveSnapshot(MainActivity main, RecyclerView meters, String name, int times) {
        // Opens the meter and waits for all 11 readings. Every save is awaited by a rise in the
        // toast count rather than by its text, because repeated saves show the same toast.
        tap(meters, name);
        NowDetailActivity detail = next(main, NowDetailActivity.class);
        waitUntil(() -> list(detail).getAdapter().getItemCount() == 11);
        for (int i = 0; i < times; i++) {
            int shown = ShadowToast.shownToastCount();
            detail.findViewById(R.id.save_li).performClick();
            waitUntil(() -> ShadowToast.shownToastCount() > shown);
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        }
        // The first reading's value lets a test check later that an opened save shows the data it
        // stored.
        return text(row(list(detail), 0), R.id.value_tv);
    }

    private static void confirm(String message) {
        // Waits for a showing AlertDialog, checks its message, then presses the positive button.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void drag(View root, float fromX, float toX) {
        // Down, move and up share one down time and stay at y=400, so the views get them as a
        // single horizontal gesture.
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 400, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 400, 0));
        waitUntil(() -> true);
    }

    @Test
    public void menuOpensFromEveryDrawerButtonAndAnEdgeDrag() {
        MainActivity main = login("13800000001", "123456");
        SlidingMenu menu = main.getSlidingMenu();
        assertEquals("张伟", text(menu.getMenu(), R.id.menu_name_tv));
        assertEquals("兰美特科技园区", text(menu.getMenu(), R.id.menu_group_tv));
        // The two arrays go together: each tab button id pairs with the fragment tag at the same
        // index.
        int[] tabs = {R.id.now_li, R.id.history_li, R.id.recently_li, R.id.week_li};
        String[] tags = {"now", "history", "recently", "week"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            waitUntil(() -> true);
            assertFalse(menu.isMenuShowing());
            // Each tab's drawer button toggles the menu: the first tap opens it, the second closes
            // it.
            drawerOf(main, tags[i]).performClick();
            assertTrue(tags[i], menu.isMenuShowing());
            drawerOf(main, tags[i]).performClick();
            assertFalse(menu.isMenuShowing());
        }
        View decor = main.getWindow().getDecorView();
        // A drag that starts at x=300 leaves the menu closed, while one from x=10 opens it, so
        // only drags near the left edge open the menu.
        drag(decor, 300, 500);
        assertFalse(menu.isMenuShowing());
        drag(decor, 10, 200);
        assertTrue(menu.isMenuShowing());
        drawerOf(main, "week").performClick();
        main.findViewById(R.id.now_li).performClick();

        tap(meters(main), "1AL1电表");
        NowDetailActivity detail = next(main, NowDetailActivity.class);
        // The detail screen has its own sliding menu, closed at first and opened by its drawer
        // button.
        assertFalse(menuOf(detail).isMenuShowing());
        detail.findViewById(R.id.drawer_fl).performClick();
        assertTrue(menuOf(detail).isMenuShowing());
    }

    @Test
    public void mySavesListSearchPageAndOpenASnapshot() {
        MainActivity main = login("13800000001", "123456");
        RecyclerView meters = meters(main);
        // Makes 11 saves, with 1AL2 last; the list first shows 10 with 1AL2 on top, so one page
        // holds 10 saves, newest first.
        saveSnapshot(main, meters, "1AL1电表", 10);
        String saved = saveSnapshot(main, meters, "1AL2电表", 1);
        MySaveActivity saves = entry(main, R.id.menu_save_tv, MySaveActivity.class);
        RecyclerView list = list(saves);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("1AL2电表", text(row(list, 0), R.id.place_tv));
        // A load-more made offline does not bring in the 11th save; scrolling up and then down
        // again retries, and then it does.
        offline(() -> list.scrollBy(0, 5000));
        list.scrollBy(0, -100);
        list.scrollBy(0, 5000);
        waitUntil(() -> list.getAdapter().getItemCount() == 11);

        ((TextView) saves.findViewById(R.id.searchEt)).setText("1AL2");
        saves.findViewById(R.id.search_fl).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        NowDetailActivity detail = next(saves, NowDetailActivity.class);
        // An opened save shows no bottom actions and no drawer button, and its first value matches
        // the one shown at save time.
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_ll).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.drawer_fl).getVisibility());
        waitUntil(() -> list(detail).getAdapter().getItemCount() == 11);
        assertEquals(saved, text(row(list(detail), 0), R.id.value_tv));
    }

    @Test
    public void mySavesDeleteTickedAndAll() {
        MainActivity main = login("13800000001", "123456");
        RecyclerView meters = meters(main);
        for (String name : new String[]{"1AL1电表", "1AL2电表", "1AP1电表"}) {
            saveSnapshot(main, meters, name, 1);
        }
        MySaveActivity saves = entry(main, R.id.menu_save_tv, MySaveActivity.class);
        RecyclerView list = list(saves);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        saves.findViewById(R.id.del_btn).performClick();
        // Delete with nothing ticked shows only a toast and opens no dialog.
        assertEquals("请选择删除项", ShadowToast.getTextOfLatestToast());

        // Ticks toggle, so row 1 tapped twice ends unticked; rows 0 and 2 are deleted and 1AL2 is
        // left.
        for (int position : new int[]{1, 1, 0, 2}) {
            row(list, position).findViewById(R.id.choose_fl).performClick();
        }
        assertTrue(row(list, 0).findViewById(R.id.choose_iv).isSelected());
        assertFalse(row(list, 1).findViewById(R.id.choose_iv).isSelected());
        saves.findViewById(R.id.del_btn).performClick();
        confirm("确定删除选中项？");
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("1AL2电表", text(row(list, 0), R.id.place_tv));
        // Waits for the list to settle at the top before clearing everything.
        waitUntil(() -> list.getTop() == 0);

        saves.findViewById(R.id.delall_btn).performClick();
        confirm("确定清空所有项？");
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void changePsw(ChangePswActivity psw, String old, String now, String again) {
        type(psw, R.id.oldpsw_et, old);
        type(psw, R.id.psw_et, now);
        type(psw, R.id.repsw_et, again);
        psw.findViewById(R.id.sure_btn).performClick();
    }

    /** The login screen that the app itself opened after the user left. */
    private static LoginActivity loginScreen() {
        // The app starts the login screen from the application context, so the intent is taken
        // from the application's shadow and then started by the test.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitUntil(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return start(LoginActivity.class, intent);
    }

    @Test
    public void changePasswordLogsOutAndTheNewOneLogsIn() {
        MainActivity main = login("13800000002", "abc12345");
        ChangePswActivity psw = entry(main, R.id.menu_psw_tv, ChangePswActivity.class);
        // Success finishes both the change-password screen and main, and the app opens login,
        // where the new password works.
        changePsw(psw, "abc12345", "newpass1", "newpass1");
        waitUntil(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(main.isFinishing() && psw.isFinishing());
        LoginActivity login = loginScreen();
        type(login, R.id.account_et, "13800000002");
        type(login, R.id.psw_et, "newpass1");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("李娜", next(login, MainActivity.class).getSlidingMenu().getMenu()
                .<TextView>findViewById(R.id.menu_name_tv).getText().toString());
    }

    @Test
    public void changePasswordChecksAndAWrongOldPassword() {
        ChangePswActivity psw = entry(login("13800000001", "123456"), R.id.menu_psw_tv, ChangePswActivity.class);
        // Each row holds the old, new and repeated password and the expected toast. Together they
        // show the order: empty old, empty new, empty repeat, mismatch, then 6 to 16 characters
        // for the new (5 and 17 fail) and for the old (5 fails).
        String[][] cases = {
                {"", "1234567", "1234567", "请输入旧密码"},
                {"123456", "", "", "请输入新密码"},
                {"123456", "1234567", "", "请再次输入密码"},
                {"123456", "1234567", "1234568", "两次密码输入不同"},
                {"123456", "12345", "12345", "密码长度必须在6-16位"},
                {"123456", "12345678901234567", "12345678901234567", "密码长度必须在6-16位"},
                {"12345", "1234567", "1234567", "密码长度必须在6-16位"}};
        for (String[] c : cases) {
            changePsw(psw, c[0], c[1], c[2]);
            // These checks send no request, so the toast is read at once without waiting.
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // A valid form with the wrong old password reaches the server; the screen stays open and
        // the user stays logged in.
        changePsw(psw, "654321", "1234567", "1234567");
        waitUntil(() -> ShadowToast.getTextOfLatestToast().contains("原密码错误"));
        assertFalse(psw.isFinishing());
        assertTrue(CommonUtils.checkLogin());
    }

    @Test
    public void feedbackIsStoredThenTheScreenCloses() {
        AdviceActivity advice = entry(login("13800000001", "123456"), R.id.menu_advice_tv, AdviceActivity.class);
        advice.findViewById(R.id.sure_btn).performClick();
        // Empty feedback shows the field's hint text as a toast and keeps the screen open.
        assertEquals("请输入反馈意见...", ShadowToast.getTextOfLatestToast());
        assertFalse(advice.isFinishing());
        type(advice, R.id.editText, "告警推送太多了");
        advice.findViewById(R.id.sure_btn).performClick();
        waitUntil(() -> "提交成功，感谢您的宝贵意见".equals(ShadowToast.getTextOfLatestToast()));
        // The server logs the feedback under user 1 with device type 1.
        assertTrue(server.events().contains("feedback userid=1 devicetype=1 content=告警推送太多了"));
        assertTrue(advice.isFinishing());
    }

    @Test
    public void aboutUsLoadsThePageOfTheServer() throws Exception {
        WebViewActivity about = entry(login("13800000001", "123456"), R.id.menu_about_tv, WebViewActivity.class);
        assertEquals("关于我们", text(about.getWindow().getDecorView(), R.id.title_name));
        assertEquals(View.GONE, about.findViewById(R.id.drawer_fl).getVisibility());
        // The web view loads user/aboutPage from the server, and the test fetches the same URL
        // itself to check its body.
        String url = shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(server.url() + "user/aboutPage", url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h3>关于我们</h3>"));
        }
    }

    @Test
    public void logoutLeavesNothingThatLogsInAgain() {
        LoginActivity login = start(LoginActivity.class, null);
        waitUntil(() -> login.findViewById(R.id.login_btn).isEnabled());
        type(login, R.id.account_et, "13800000001");
        type(login, R.id.psw_et, "123456");
        // Auto-login is turned on so that logout has a saved login to clear.
        login.findViewById(R.id.auto_tv).performClick();
        login.findViewById(R.id.login_btn).performClick();
        MainActivity main = next(login, MainActivity.class);
        assertTrue(MyApplication.getInstance().IsAutoLoginTag());
        tapEntry(main, R.id.menu_logout_tv);
        assertTrue(main.isFinishing());
        // After logout the login screen shows auto-login off and checkLogin is false, and the
        // welcome screen routes to login again.
        assertFalse(loginScreen().findViewById(R.id.auto_tv).isSelected());
        assertFalse(CommonUtils.checkLogin());
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
