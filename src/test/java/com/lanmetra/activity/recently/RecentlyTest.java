/*
 * Tests the recent-alarms tab: the contents of its first rows, filtering by alarm type from a
 * popup menu, pull-to-refresh after the adapter is emptied, and handling an alarm through
 * DealDialog. The result of handling is checked by calling the GetHistoryAlarm interface on the
 * test server directly, without going through the UI. openRecent stores the tab view and its
 * RecyclerView in fields that the other helpers read, so each test calls it first.
 */
package com.lanmetra.activity.recently;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanmetra.AppTestBase;
import com.lanmetra.R;
import com.lanmetra.activity.base.MainActivity;
import com.lanmetra.adapter.RecentlyListAdapter;
import com.lanmetra.common.Interface;
import com.lanmetra.data.HistoryAlarmBean;
import com.lanmetra.dialog.DealDialog;
import com.lanmetra.param.GetHistoryAlarmParam;
import com.lanmetra.result.GetHistoryAlarmResult;
import com.lanmetra.utils.AnimPtrFrameLayout;
import com.lanmetra.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

public class RecentlyTest extends AppTestBase {

    /**
     * Set only by openRecent and read by text and tapRow.
     */
    private View tab;
    private RecyclerView list;

    /** Logs in, taps the recent-alarms tab and waits for its rows. */
    private void openRecent() {
        MainActivity main = login("13800000001", "123456");
        main.findViewById(R.id.recently_li).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("recently").getView() != null);
        tab = main.getSupportFragmentManager().findFragmentByTag("recently").getView();
        list = tab.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() > 1);
    }

    /**
     * Reads a laid-out child by its index, so row counts visible children, not adapter positions.
     */
    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** The newest alarm of a device as the server now holds it. */
    private HistoryAlarmBean latestAlarm(int deviceid) throws Exception {
        // Builds the signed request for user 1 and the given device and runs it synchronously with
        // execute. The result string is parsed with Gson, and get(0) fails if the alarm list is
        // empty.
        GetHistoryAlarmParam param = new GetHistoryAlarmParam();
        param.setUserid("1");
        param.setDeviceid(deviceid + "");
        param.initAccesskey();
        String r = CommonUtils.buildRetrofit(server.url(), null).create(Interface.GetHistoryAlarm.class)
                .getHistoryAlarm(CommonUtils.getPostMap(param)).execute().body().getResult();
        return new Gson().fromJson(r, GetHistoryAlarmResult.class).getAlarmList().get(0);
    }

    private DealDialog tapRow(int row) {
        list.getChildAt(row).performClick();
        // The dialog can appear only after the click's work runs, so the helper waits until the
        // latest dialog is a DealDialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DealDialog);
        return (DealDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Like waitUntil, but runs due main-thread tasks one at a time while the clock moves on: the pull
     * to refresh header scrolls by re-posting itself until its time is up, which idle() never reaches.
     */
    private void pull(View view) {
        // Presses at y=20, then makes 15 moves from 60 to 620 in 40-pixel steps with event time
        // t+y, and releases at t+700. That drags the view about 600 px down in 0.7 s.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 60; y <= 620; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 620, 0));
    }

    @Test
    public void recentAlarmsListFilterAndPullToRefresh() throws Exception {
        openRecent();
        // The first row is a temperature alarm on 5#柜 and the second a leakage reading in mA on
        // 1AL2电表.
        assertTrue(text(0, R.id.value_tv).endsWith("℃"));
        assertEquals("A相温度", text(0, R.id.type_tv));
        assertEquals("A区低压配电柜组-5#柜", text(0, R.id.place_tv));
        assertTrue(text(0, R.id.time_tv).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(text(1, R.id.value_tv).endsWith("mA"));
        assertEquals("1层照明配电箱-1AL2电表", text(1, R.id.place_tv));

        tab.findViewById(R.id.search_ll).performClick();
        // The type menu is reached through the application shadow's latest popup window and holds
        // 12 entries.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(12, menu.getCount());
        // Picking entry 7 sets the type label at once. The list reloads later, so the test waits
        // until its first row is no longer the A相温度 alarm.
        menu.performItemClick(null, 7, 7);
        assertEquals("漏电电流", ((TextView) tab.findViewById(R.id.type_tv)).getText().toString());
        waitUntil(() -> list.getChildCount() > 0 && !text(0, R.id.type_tv).equals("A相温度"));
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals("漏电电流", text(i, R.id.type_tv));
        }
        assertEquals("1层照明配电箱-1AL2电表", text(0, R.id.place_tv));

        ((RecentlyListAdapter) list.getAdapter()).setDatas(new ArrayList<>());
        waitUntil(() -> list.getChildCount() == 0 && list.getTop() == 0);
        AnimPtrFrameLayout ptr = tab.findViewById(R.id.ptrframlayout);
        pull(ptr);
        waitUntil(() -> list.getChildCount() > 0 && !ptr.isRefreshing());
        // After the refresh the rows are still leakage alarms, so the chosen filter survives a
        // pull-to-refresh.
        assertEquals("漏电电流", text(0, R.id.type_tv));
        assertEquals("1层照明配电箱-1AL2电表", text(0, R.id.place_tv));
    }

    @Test
    public void handlingAnAlarmFromTheListSavesIt() throws Exception {
        openRecent();
        // Before handling, the server's latest alarm for device 1015 has no content.
        assertNull(latestAlarm(1015).getContent());
        DealDialog dialog = tapRow(0);
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.info_et)).setText("已断开5#柜负载，温度恢复");
        dialog.findViewById(R.id.deal_btn).performClick();
        waitForToast("处理成功");
        HistoryAlarmBean alarm = latestAlarm(1015);
        // After handling, state is 1 and the text is saved, while the type stays 8.
        assertEquals(1, alarm.getState());
        assertEquals("已断开5#柜负载，温度恢复", alarm.getContent());
        assertEquals(8, alarm.getType());
    }

    @Test
    public void emptyHandlingTextIsRefused() throws Exception {
        openRecent();
        // Row 1 is the 1AL2电表 alarm of device 1002, and its text field is left empty.
        DealDialog dialog = tapRow(1);
        dialog.findViewById(R.id.deal_btn).performClick();
        waitForToast("处理内容不能为空");
        // A real 300 ms sleep followed by one poll gives any request from the click time to reach
        // the server before its state is read; the state stays 1.
        Thread.sleep(300);
        waitUntil(() -> true);
        assertEquals(1, latestAlarm(1002).getState());
        assertTrue(dialog.isShowing());
        // Cancel closes the dialog that the refused save left open.
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());
    }
}
