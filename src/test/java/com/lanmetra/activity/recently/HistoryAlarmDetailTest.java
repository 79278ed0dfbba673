/*
 * Follows the newest alarm from the alarm-history screen, opened through HistoryTestBase, into its
 * detail screen. Saving with an empty text is refused with a toast and leaves the screen open;
 * saving with text shows a success toast and finishes the screen. The history screen is then
 * paused and resumed, and its first row must come to show the saved handling.
 */
package com.lanmetra.activity.recently;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lanmetra.R;
import com.lanmetra.activity.history.HistoryTestBase;
import com.lanmetra.activity.now.HistoryErrorActivty;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HistoryAlarmDetailTest extends HistoryTestBase {

    @Test
    public void savesTheHandlingWhichTheAlarmHistoryThenShows() {
        HistoryErrorActivty errors = openAlarmHistory();
        RecyclerView rv = (RecyclerView) errors.findViewById(R.id.recyclerView);
        // the newest alarm: leakage current over its threshold now, not handled yet
        assertEquals("暂未处理", text(row(rv, 0), R.id.content_tv));
        row(rv, 0).performClick();
        AlarmDetailActivity detail = next(errors, AlarmDetailActivity.class);
        assertEquals("漏电电流", text(detail, R.id.type_tv));

        // The edit text is still empty, so this first save must be refused.
        detail.findViewById(R.id.save_btn).performClick();
        assertEquals("处理内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        ((TextView) detail.findViewById(R.id.editText)).setText("更换漏电保护器");
        detail.findViewById(R.id.save_btn).performClick();
        waitForToast("保存成功");
        assertTrue(detail.isFinishing());

        // The first row changes only after this pause and resume through instrumentation, so the
        // reload is tied to the history screen coming back to the front.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(errors);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(errors);
        waitUntil(() -> "已处理：更换漏电保护器".equals(text(row(rv, 0), R.id.content_tv)));
    }
}
