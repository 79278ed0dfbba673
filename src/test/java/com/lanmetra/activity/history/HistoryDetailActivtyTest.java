/*
 * Tests the device history detail screen: filtering by type and time, newest-first ordering,
 * paging arrows, the time picker's range check, and an adapter row that holds no value.
 */
package com.lanmetra.activity.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.lanmetra.R;
import com.lanmetra.adapter.HistoryDetailAdapter;
import com.lanmetra.data.HistoryDetailBean;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HistoryDetailActivtyTest extends HistoryTestBase {

    @Test
    public void searchesTheChosenTypeAndStartNewestFirst() {
        HistoryDetailActivty detail = openDevice("1AL2电表");
        RecyclerView rv = (RecyclerView) detail.findViewById(R.id.recyclerView);
        // The first page holds ten rows, led by the newest reading's first type.
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals("A相电压", text(row(rv, 0), R.id.type_tv));

        detail.findViewById(R.id.state_tv).performClick();
        // Popup row 7 picks one type, and the summary line shows it at once.
        choose(7);
        assertEquals("已选：漏电电流； ", text(detail, R.id.choose_tv));
        detail.findViewById(R.id.time_tv).performClick();
        View picker = picker(detail);
        // Moves the picker's start one step into the past, so readings after it exist.
        stepBack(detail);
        String start = text(picker, R.id.start_tv);
        picker.findViewById(R.id.search_tv).performClick();
        // Searching removes the picker layer from the content view.
        assertNull(picker.getParent());
        assertEquals("已选：漏电电流； " + start + "以后", text(detail, R.id.choose_tv));
        loaded();
        // "9999" sorts after any timestamp that starts with a year. Each row must be no earlier
        // than start and strictly earlier than the row before; the string compare works because
        // the times share one fixed digit format.
        String later = "9999";
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = row(rv, i);
            String time = text(row, R.id.time_tv);
            assertEquals("漏电电流", text(row, R.id.type_tv));
            assertTrue(time.compareTo(start) >= 0 && time.compareTo(later) < 0);
            later = time;
        }
    }

    @Test
    public void arrowsAreOffOnTheFirstAndTheLastPage() {
        HistoryDetailActivty detail = openDevice("1AL2电表");
        RecyclerView rv = (RecyclerView) detail.findViewById(R.id.recyclerView);
        View left = detail.findViewById(R.id.left_fl), right = detail.findViewById(R.id.right_fl);
        // On the first page both the left frame and its icon are off.
        assertFalse(left.isEnabled() || detail.findViewById(R.id.left_iv).isEnabled());
        assertTrue(right.isEnabled() && detail.findViewById(R.id.right_iv).isEnabled());
        // The first tap fails while the server is unreachable. The following single tap then lands
        // on page 2, so the failed tap did not move the page.
        offline(right::performClick);
        right.performClick();
        loaded();
        assertTrue(left.isEnabled() && detail.findViewById(R.id.left_iv).isEnabled());
        // page 2 goes on with the newest reading's D相温度
        assertEquals("D相温度", text(row(rv, 0), R.id.type_tv));

        // A new search with the start stepped back begins again at page 1, which turns the left
        // arrow off.
        detail.findViewById(R.id.time_tv).performClick();
        stepBack(detail);
        picker(detail).findViewById(R.id.search_tv).performClick();
        loaded();
        assertFalse(left.isEnabled());
        // Pages forward at most 60 times, stopping once the right arrow turns off.
        for (int i = 0; i < 60 && right.isEnabled(); i++) {
            right.performClick();
            loaded();
        }
        assertFalse(right.isEnabled() || detail.findViewById(R.id.right_iv).isEnabled());
        // The last page still has rows, and stepping back from it turns right on again.
        assertTrue(left.isEnabled() && rv.getAdapter().getItemCount() > 0);
        left.performClick();
        loaded();
        assertTrue(right.isEnabled());
    }

    @Test
    public void aReadingWithoutValueShowsNoneOfTheRowBefore() {
        // Second item has only a type. Binding it into the holder used for the first must clear
        // the value, not leave "220.5".
        HistoryDetailAdapter adapter = new HistoryDetailAdapter(RuntimeEnvironment.getApplication());
        adapter.setDatas(Arrays.asList(new Gson().fromJson("[{value:'220.5',unit:'V',type:1,groupname:'1AL2电表',addtime:'2026-12-01 08:00:00'},{type:1}]",
                HistoryDetailBean[].class)));
        View row = rebound(adapter, RuntimeEnvironment.getApplication());
        assertEquals("", text(row, R.id.value_tv));
    }

    @Test
    public void aReversedRangeKeepsThePickerOpenUntilItIsPutRight() {
        HistoryDetailActivty detail = openDevice("1AL2电表");
        detail.findViewById(R.id.time_tv).performClick();
        View picker = picker(detail);
        // Start is moved one year later, then end one year earlier, so the range is reversed.
        turn(detail, R.id.year, 1);
        picker.findViewById(R.id.end_tv).performClick();
        turn(detail, R.id.year, -1);
        String start = text(picker, R.id.start_tv);
        // Each of search, state and time must be refused with the same toast and leave the picker
        // open; resetting first makes sure the toast is from this tap.
        for (int id : new int[]{R.id.search_tv, R.id.state_tv, R.id.time_tv}) {
            ShadowToast.reset();
            picker.findViewById(id).performClick();
            assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
            assertNotNull(picker.getParent());
        }
        // The summary keeps its empty prefix, so nothing was applied.
        assertEquals("已选：", text(detail, R.id.choose_tv));

        // Two years later puts end back at or after start. Tapping time now closes the picker and
        // shows the range.
        turn(detail, R.id.year, 2);
        picker.findViewById(R.id.time_tv).performClick();
        assertNull(picker.getParent());
        assertEquals("已选：" + start + "  至  " + text(picker, R.id.end_tv), text(detail, R.id.choose_tv));
    }
}
