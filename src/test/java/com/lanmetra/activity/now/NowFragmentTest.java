/*
 * Drives the live-data tab through Robolectric the way a user would, always after a fresh login.
 * The tests cover the top-level node list and its loading animation, stepping into child nodes and
 * back one level at a time, searching under a node, pull-to-refresh, loading the next page at the
 * end of a list, a request that fails after its screen is torn down, and tapping an offline
 * device. Rows are read through the base's names helper, which first waits until the adapter holds
 * the expected count, so the checks don't read a list the network reply has not filled yet.
 */
package com.lanmetra.activity.now;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lanmetra.R;
import com.lanmetra.activity.base.MainActivity;
import com.lanmetra.utils.AnimPtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.Arrays;

public class NowFragmentTest extends NowTestBase {

    @Test
    public void overviewListsGroupAndAnimationEndsOnItsState() {
        MainActivity main = login("13800000001", "123456");
        View now = nowTab(main);
        assertEquals(Arrays.asList("兰美特科技园", "城东仓储中心"), names(list(now), 2));
        // Moves the clock two seconds so the animation runs to its end state before its views are
        // checked.
        idle(2000);
        // the count ran up to 99 before the ring and the number were hidden
        assertEquals("99", text(now, R.id.percent_tv));
        assertEquals(View.GONE, now.findViewById(R.id.percent_tv).getVisibility());
        assertEquals(View.GONE, now.findViewById(R.id.anim_iv).getVisibility());
        ImageView bg = (ImageView) now.findViewById(R.id.anim_bg);
        // The end state is checked by the resource id the shadow drawable was created from, here
        // the amin_error mipmap.
        assertEquals(R.mipmap.amin_error, shadowOf(bg.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void nodeOpensChildrenAndBackReturnsOneLevel() {
        View now = nowTab(login("13800000001", "123456"));
        tap(list(now), "兰美特科技园");
        assertEquals(Arrays.asList("研发楼", "生产厂房", "在建综合楼"), names(list(now), 3));
        tap(list(now), "生产厂房");
        assertEquals(Arrays.asList("厂房A区"), names(list(now), 1));
        assertEquals("生产厂房", text(now, R.id.title_name));
        // Below the top level the top bar is hidden; it shows again only when back returns to the
        // top level.
        assertEquals(View.GONE, now.findViewById(R.id.top_ll).getVisibility());
        now.findViewById(R.id.back).performClick();
        assertEquals("兰美特科技园", text(now, R.id.title_name));
        assertEquals(Arrays.asList("研发楼", "生产厂房", "在建综合楼"), names(list(now), 3));
        // A second back leaves the first level, so the title, top bar and back button all return
        // to their top-level state.
        now.findViewById(R.id.back).performClick();
        assertEquals("实时数据", text(now, R.id.title_name));
        assertEquals(View.VISIBLE, now.findViewById(R.id.top_ll).getVisibility());
        assertEquals(View.GONE, now.findViewById(R.id.back).getVisibility());
        assertEquals(Arrays.asList("兰美特科技园", "城东仓储中心"), names(list(now), 2));
    }

    @Test
    public void searchFindsOnlyUnderTheCurrentNode() {
        // The search helper first taps 兰美特科技园, so the keyword matches only rows under that node.
        RecyclerView rv = search(login("13800000001", "123456"), "配电", 5);
        // 仓库配电间 and 仓库总配电箱 lie under 城东仓储中心
        assertEquals(Arrays.asList("1层照明配电箱", "1层动力配电箱", "2层照明配电箱", "A区配电室", "A区低压配电柜组"), names(rv, 5));
    }

    @Test
    public void pullDownReloadsWhileHeaderTurns() {
        View now = nowTab(login("13800000001", "123456"));
        // Waiting for both top rows, then idling, ends the first load and its animation before the
        // pull starts.
        names(list(now), 2);
        idle(2000);
        AnimPtrFrameLayout ptr = (AnimPtrFrameLayout) now.findViewById(R.id.ptrframlayout);
        long t = SystemClock.uptimeMillis();
        // One press at y=10 followed by ten moves, 40 px and 20 ms apart, drags the header down
        // 400 px, which is far enough that it reads 松开刷新.
        touch(ptr, t, MotionEvent.ACTION_DOWN, 0);
        for (int i = 1; i <= 10; i++) {
            touch(ptr, t + i * 20, MotionEvent.ACTION_MOVE, i * 40);
        }
        assertEquals("松开刷新", text(now, R.id.header_tv));
        // Releasing at t+220 starts the refresh, and the header icon gets a running animation.
        touch(ptr, t + 220, MotionEvent.ACTION_UP, 400);
        assertTrue(ptr.isRefreshing());
        assertEquals("正在刷新...", text(now, R.id.header_tv));
        assertNotNull(now.findViewById(R.id.header_iv).getAnimation());
        // Each poll moves the clock 100 ms until the refresh ends; the icon's animation is then
        // cleared.
        waitUntil(() -> { idle(100); return !ptr.isRefreshing(); });
        assertNull(now.findViewById(R.id.header_iv).getAnimation());
        assertEquals(Arrays.asList("兰美特科技园", "城东仓储中心"), names(list(now), 2));
    }

    @Test
    public void endOfListLoadsNextPageUntilHavemoreIs0() {
        // This search yields one row, and tapping it opens a child list whose first page holds 10
        // rows.
        RecyclerView rv = search(login("13800000001", "123456"), "A区低压配电柜组", 1);
        tap(rv, "A区低压配电柜组");
        waitUntil(() -> rv.getAdapter().getItemCount() == 10);
        // The first scroll to the end runs offline, so that page request fails. Scrolling up a
        // little and back down asks again, which brings rows 11 and 12.
        offline(() -> rv.scrollBy(0, 10000));
        rv.scrollBy(0, -100);
        rv.scrollBy(0, 10000);
        assertEquals(Arrays.asList("11#柜", "12#柜"), names(rv, 12).subList(10, 12));
        // Returning to the top and scrolling to the end again shows no dialog, and after 500 ms
        // the list still holds 12 rows.
        rv.scrollToPosition(0);
        idle(100);
        rv.scrollBy(0, 10000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        idle(500);
        assertEquals(12, rv.getAdapter().getItemCount());
    }

    @Test
    public void overviewFailingAfterTheScreenClosedIsLetGo() throws Exception {
        login("13800000001", "123456");
        // The second MainActivity is set up, paused, stopped and destroyed while the silentServer
        // socket is open. The test then only waits for the network failure toast from a screen
        // that is already gone.
        try (ServerSocket silent = silentServer()) {
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }
        waitForToast("网络连接失败");
    }

    @Test
    public void offlineDeviceShowsToastAndOpensNothing() {
        MainActivity main = login("13800000001", "123456");
        // The 10#柜 device is found by search; tapping it shows only the offline toast and starts
        // no activity.
        tap(search(main, "10#柜", 1), "10#柜");
        waitForToast("设备已断线");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Both the down time and the event time are set to t, x stays at 100 and y is offset by 10.
     * Each event is recycled once it has been dispatched.
     */
    private static void touch(View v, long t, int action, float y) {
        MotionEvent e = MotionEvent.obtain(t, t, action, 100, 10 + y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
