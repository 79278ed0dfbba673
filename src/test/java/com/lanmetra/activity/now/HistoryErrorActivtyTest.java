/*
 * Tests of the alarm history screen. They cover listing newest first, filtering by state through a
 * picker, paging on a swipe to the end, opening an alarm's details, and starting again from page
 * one after a pull-to-refresh or a new search. One test binds the adapter on its own, so an alarm
 * without value or time shows empty fields rather than the previous alarm's.
 */
package com.lanmetra.activity.now;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanmetra.R;
import com.lanmetra.activity.history.HistoryTestBase;
import com.lanmetra.activity.recently.AlarmDetailActivity;
import com.lanmetra.adapter.HistoryErrorAdapter;
import com.lanmetra.data.HistoryAlarmBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class HistoryErrorActivtyTest extends HistoryTestBase {

    @Test
    public void listsFiltersPagesAndOpensAnAlarm() {
        HistoryErrorActivty errors = openAlarmHistory();
        RecyclerView rv = (RecyclerView) errors.findViewById(R.id.recyclerView);
        assertEquals("1AL2电表历史告警", text(errors, R.id.title_name));
        assertEquals(10, rv.getAdapter().getItemCount());
        // Times compare as strings, so newest first means row 0's time sorts after row 1's.
        assertTrue(text(row(rv, 0), R.id.time_tv).compareTo(text(row(rv, 1), R.id.time_tv)) > 0);

        errors.findViewById(R.id.state_tv).performClick();
        choose(2);
        // The summary text confirms that the picker choice is the handled state.
        assertEquals("已选：已处理； ", text(errors, R.id.choose_tv));
        errors.findViewById(R.id.search_tv).performClick();
        loaded();
        // Swiping to the end loads page 2, bringing the list to 20 rows, every one of them
        // handled.
        swipeToEnd(rv);
        waitUntil(() -> rv.getAdapter().getItemCount() == 20);
        for (int i = 0; i < 20; i++) {
            assertTrue(text(row(rv, i), R.id.content_tv).startsWith("已处理："));
        }

        View item = row(rv, 3);
        item.performClick();
        AlarmDetailActivity detail = next(errors, AlarmDetailActivity.class);
        assertEquals("历史告警详情信息", text(detail, R.id.title_name));
        assertEquals("1层照明配电箱-1AL2电表", text(detail, R.id.group_tv));
        // The detail screen repeats the row's type, state, value and time.
        for (int id : new int[]{R.id.type_tv, R.id.state_tv, R.id.value_tv, R.id.time_tv}) {
            assertEquals(text(item, id), text(detail, id));
        }
    }

    /**
     * Time, type and value together pick out an alarm so it can be compared across reloads.
     */
    private static String alarm(View row) {
        return text(row, R.id.time_tv) + text(row, R.id.type_tv) + text(row, R.id.value_tv);
    }

    @Test
    public void anAlarmWithoutValueOrTimeShowsNoneOfTheRowBefore() {
        HistoryErrorAdapter adapter = new HistoryErrorAdapter(RuntimeEnvironment.getApplication());
        // The first alarm is complete; the second has no value or addtime, so its row must show
        // empty strings, not 35.2mA or the first alarm's time.
        adapter.setDatas(Arrays.asList(new Gson().fromJson("[{state:1,type:7,value:'35.2mA',addtime:'2026-12-01 08:00:00'},{state:1,type:7}]",
                HistoryAlarmBean[].class)));
        View row = rebound(adapter, RuntimeEnvironment.getApplication());
        assertEquals("", text(row, R.id.value_tv) + text(row, R.id.time_tv));
    }

    @Test
    public void pullingAndSearchingInThePickerStartAgainFromPageOne() {
        HistoryErrorActivty errors = openAlarmHistory();
        RecyclerView rv = (RecyclerView) errors.findViewById(R.id.recyclerView);
        String newest = text(row(rv, 0), R.id.time_tv);
        // A load-more made offline fails; scrolling up and back down retries it, reaching 20 rows.
        offline(() -> swipeToEnd(rv));
        rv.scrollBy(0, -100);
        rv.scrollBy(0, 5000);
        waitUntil(() -> rv.getAdapter().getItemCount() == 20);
        // Row 10 is the first row of page 2.
        String eleventh = alarm(row(rv, 10));
        rv.scrollToPosition(0);
        waitUntil(() -> !rv.canScrollVertically(-1));
        View ptr = errors.findViewById(R.id.ptrframlayout);
        // A pull of most of the frame's height refreshes, so the list drops back to page one's 10
        // rows.
        drag(ptr, 100, 10, ptr.getHeight() * 0.8f, 10, 20);
        waitUntil(() -> rv.getAdapter().getItemCount() == 10 && rv.getTop() == 0);

        swipeToEnd(rv);
        waitUntil(() -> rv.getAdapter().getItemCount() == 20);
        // the page that failed came after page 1 all the same
        assertEquals(eleventh, alarm(row(rv, 10)));
        // Searching from the time picker also reloads from page one, with the newest row first
        // again.
        errors.findViewById(R.id.time_tv).performClick();
        picker(errors).findViewById(R.id.search_tv).performClick();
        loaded();
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals(newest, text(row(rv, 0), R.id.time_tv));
    }
}
