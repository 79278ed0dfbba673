package com.lanmetra.activity.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class MenuTest extends AppTestBase {

    private static SlidingMenu menuOf(Activity activity) {
        return (SlidingMenu) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static View drawerOf(MainActivity main, String tab) {
        return main.getSupportFragmentManager().findFragmentByTag(tab).getView().findViewById(R.id.drawer_fl);
    }

    /** Opens the menu with the drawer button of the now tab and taps an entry. */
    private static <T extends Activity> T entry(MainActivity main, int id, Class<T> cls) {
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("now") != null);
        drawerOf(main, "now").performClick();
        assertTrue(main.getSlidingMenu().isMenuShowing());
        main.getSlidingMenu().getMenu().findViewById(id).performClick();
        assertFalse(main.getSlidingMenu().isMenuShowing());
        return next(main, cls);
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    private static View row(RecyclerView list, int position) {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens a device's live readings and saves them as a snapshot {@code times} times; gives the first value. */
    private static String saveSnapshot(int deviceid, int times) {
        NowDetailActivity detail = start(NowDetailActivity.class, new Intent()
                .putExtra("deviceid", "" + deviceid).putExtra("noteid", "" + (600000 + deviceid - 1000)));
        waitUntil(() -> list(detail).getAdapter().getItemCount() == 11);
        for (int i = 0; i < times; i++) {
            int shown = ShadowToast.shownToastCount();
            detail.findViewById(R.id.save_li).performClick();
            waitUntil(() -> ShadowToast.shownToastCount() > shown);
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        }
        return text(row(list(detail), 0), R.id.value_tv);
    }

    private static AlertDialog confirm(String message) {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    private static void drag(View root, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 405, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 405, 0));
        waitUntil(() -> true);
    }

    @Test
    public void menuOpensFromEveryDrawerButtonAndAnEdgeDrag() {
        MainActivity main = login("13800000001", "123456");
        SlidingMenu menu = main.getSlidingMenu();
        assertEquals("张伟", text(menu.getMenu(), R.id.menu_name_tv));
        assertEquals("兰美特科技园区", text(menu.getMenu(), R.id.menu_group_tv));
        int[] tabs = {R.id.now_li, R.id.history_li, R.id.recently_li, R.id.week_li};
        String[] tags = {"now", "history", "recently", "week"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            waitUntil(() -> true);
            assertFalse(menu.isMenuShowing());
            drawerOf(main, tags[i]).performClick();
            assertTrue(tags[i], menu.isMenuShowing());
            drawerOf(main, tags[i]).performClick();
            assertFalse(menu.isMenuShowing());
        }
        View decor = main.getWindow().getDecorView();
        drag(decor, 300, 500);
        assertFalse(menu.isMenuShowing());
        drag(decor, 10, 200);
        assertTrue(menu.isMenuShowing());

        NowDetailActivity detail = start(NowDetailActivity.class, new Intent().putExtra("deviceid", "1001").putExtra("noteid", "600001"));
        assertFalse(menuOf(detail).isMenuShowing());
        detail.findViewById(R.id.drawer_fl).performClick();
        assertTrue(menuOf(detail).isMenuShowing());
    }
}
