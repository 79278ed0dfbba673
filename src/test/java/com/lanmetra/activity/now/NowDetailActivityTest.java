/*
 * Tests of a device's live-readings screen and its actions: eleven readings with units, refresh,
 * save, reset, password-guarded control and the SMS report. readings waits for all 11 rows before
 * it returns, and sms taps send and returns the body of the SENDTO intent. The server's event log
 * records control commands, so tests can check their device, type and user.
 */
package com.lanmetra.activity.now;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanmetra.R;
import com.lanmetra.activity.base.MainActivity;
import com.lanmetra.activity.menu.MySaveActivity;
import com.lanmetra.common.Constants;
import com.lanmetra.dialog.InputDialog;
import com.lanmetra.utils.AnimPtrFrameLayout;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class NowDetailActivityTest extends NowTestBase {

    private static RecyclerView readings(NowDetailActivity detail) {
        RecyclerView rv = (RecyclerView) detail.findViewById(R.id.recyclerView);
        waitUntil(() -> rv.getAdapter().getItemCount() == 11);
        return rv;
    }

    @Test
    public void showsTheElevenReadingsOfTheDevice() {
        NowDetailActivity detail = openDevice();
        RecyclerView rv = readings(detail);
        assertEquals("5#柜", text(detail.getWindow().getDecorView(), R.id.title_name));
        // There is one unit per row; each value must be digits and dots followed by its unit, and
        // the names match Constants.menuStr from index 1.
        String[] units = {"V", "V", "V", "A", "A", "A", "mA", "℃", "℃", "℃", "℃"};
        for (int i = 0; i < 11; i++) {
            View row = row(rv, i);
            assertEquals(Constants.menuStr[i + 1], text(row, R.id.name_tv));
            assertTrue(text(row, R.id.value_tv), text(row, R.id.value_tv).matches("[0-9.]+" + units[i]));
            assertFalse(text(row, R.id.time_tv).isEmpty());
        }
    }

    @Test
    public void readingsFailingAfterTheScreenClosedAreLetGo() throws Exception {
        login("13800000001", "123456");
        // The screen is set up and destroyed while the silent socket is open; afterwards only the
        // network-failure toast is expected, with the closed screen left alone.
        try (ServerSocket silent = silentServer()) {
            Robolectric.buildActivity(NowDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), NowDetailActivity.class)
                    .putExtra("deviceid", "1015")).setup().pause().stop().destroy();
        }
        waitForToast("网络连接失败");
    }

    @Test
    public void refreshReloadsWhileHeaderTurns() {
        NowDetailActivity detail = openDevice();
        readings(detail);
        idle(1000);
        AnimPtrFrameLayout ptr = (AnimPtrFrameLayout) detail.findViewById(R.id.ptrframlayout);
        detail.findViewById(R.id.refresh_li).performClick();
        // Refresh turns on the refreshing state with the header image animating; when refreshing
        // ends the animation is cleared and the 11 readings are back.
        assertTrue(ptr.isRefreshing());
        assertNotNull(detail.findViewById(R.id.header_iv).getAnimation());
        // Each poll idles 100 ms so the refresh can finish.
        waitUntil(() -> { idle(100); return !ptr.isRefreshing(); });
        assertNull(detail.findViewById(R.id.header_iv).getAnimation());
        assertEquals(11, readings(detail).getAdapter().getItemCount());
    }

    @Test
    public void saveShowsUnderMySaves() {
        NowDetailActivity detail = openDevice();
        readings(detail);
        detail.findViewById(R.id.save_li).performClick();
        waitForToast("保存成功");
        // The detail screen's own menu leads to my saves, where the saved device appears by name.
        detail.findViewById(R.id.drawer_fl).performClick();
        detail.findViewById(R.id.menu_save_tv).performClick();
        MySaveActivity saves = next(detail, MySaveActivity.class);
        RecyclerView rv = (RecyclerView) saves.findViewById(R.id.recyclerView);
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("5#柜", text(row(rv, 0), R.id.place_tv));
    }

    @Test
    public void saveWithoutDataSaysSo() {
        MainActivity main = login("13800000001", "123456");
        RecyclerView rv = search(main, "5#柜", 1);
        // The server stops after the search, so the detail load fails and a save has no data to
        // store.
        server.stop();
        tap(rv, "5#柜");
        NowDetailActivity detail = next(main, NowDetailActivity.class);
        waitForToast("网络连接失败");
        detail.findViewById(R.id.save_li).performClick();
        waitForToast("暂无数据");
    }

    @Test
    public void resetSendsType1AndReloadsWithoutTheAlarm() {
        NowDetailActivity detail = openDevice();
        readings(detail);
        // Before the reset, the report flags A相温度 as an alarm. Reset sends type 1 for device 1015
        // and user 1, and a later report shows the line as normal.
        assertTrue(sms(detail).matches(".*A相温度 [0-9.]+℃\\(告警\\);.*"));
        detail.findViewById(R.id.re_li).performClick();
        waitForToast("复位指令已下发");
        assertTrue(server.events().contains("controlDevice deviceid=1015 type=1 userid=1"));
        waitUntil(() -> { idle(100); return sms(detail).matches(".*A相温度 [0-9.]+℃\\(正常\\);.*"); });
    }

    @Test
    public void controlAsksThePasswordThenSendsType3() {
        NowDetailActivity detail = openDevice();
        readings(detail);
        // Control asks for a password in an InputDialog. A wrong one keeps the dialog open with a
        // toast; the right one closes it and sends a type 3 command. A count of 1 shows the wrong
        // attempt sent nothing.
        detail.findViewById(R.id.btn_li).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InputDialog && dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.input_et)).setText("000000");
        dialog.findViewById(R.id.sure_btn).performClick();
        waitForToast("密码错误");
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.input_et)).setText("123456");
        dialog.findViewById(R.id.sure_btn).performClick();
        waitForToast("控制指令已下发");
        assertFalse(dialog.isShowing());
        assertEquals(1, server.events().stream().filter(e -> e.startsWith("controlDevice")).count());
        assertTrue(server.events().contains("controlDevice deviceid=1015 type=3 userid=1"));
    }

    @Test
    public void sendOpensTheSmsAppWithTheReport() {
        NowDetailActivity detail = openDevice();
        // The A相温度 line is checked against row 7's value, and the report starts with the reading
        // time taken from that row.
        View row = row(readings(detail), 7);
        String body = sms(detail);
        assertTrue(body, body.startsWith("设备运行报告（" + text(row, R.id.time_tv) + "）A相电压 "));
        assertTrue(body, body.contains("A相温度 " + text(row, R.id.value_tv) + "(告警);"));
    }

    /** Taps send; the text handed to the SMS app. */
    private static String sms(NowDetailActivity detail) {
        // Send opens the SMS app with an empty smsto: address and the report in sms_body.
        detail.findViewById(R.id.send_li).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("smsto:", intent.getDataString());
        return intent.getStringExtra("sms_body");
    }
}
