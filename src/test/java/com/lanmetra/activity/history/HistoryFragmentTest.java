/*
 * Tests the history tab's place tree: drilling down by taps, paging by swiping, going up with
 * back, opening a device, top-level search across the whole group, and pull-to-refresh resetting
 * it.
 */
package com.lanmetra.activity.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanmetra.R;
import com.lanmetra.activity.base.MainActivity;

import org.junit.Test;

public class HistoryFragmentTest extends HistoryTestBase {

    @Test
    public void walksTheTreePagesGoesBackAndOpensADevice() {
        MainActivity main = login("13800000001", "123456");
        main.findViewById(R.id.history_li).performClick();
        View history = tab(main, "history");
        RecyclerView rv = history.findViewById(R.id.recyclerView);
        // The top level lists two items.
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        // Each tap opens the next level down, ending at the cabinet group.
        for (String name : new String[]{"兰美特科技园", "生产厂房", "厂房A区", "A区配电室", "A区低压配电柜组"}) {
            tap(rv, name);
        }
        // The group's first page holds ten rows.
        waitUntil(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals("A区低压配电柜组", text(history, R.id.title_name));
        // The load-more triggered at the end fails offline. Scrolling back a little and down again
        // triggers it once more, bringing 10 + 2 = 12 rows.
        offline(() -> swipeToEnd(rv));
        rv.scrollBy(0, -100);
        rv.scrollBy(0, 5000);
        waitUntil(() -> rv.getAdapter().getItemCount() == 12);

        // Back goes up one level, to a parent that lists only this group.
        history.findViewById(R.id.back).performClick();
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("A区配电室", text(history, R.id.title_name));
        tap(rv, "A区低压配电柜组");
        tap(rv, "5#柜");
        // The device screen is started from the main activity, so that is where next looks.
        HistoryDetailActivty detail = next(main, HistoryDetailActivty.class);
        assertEquals("5#柜", text(detail.getWindow().getDecorView(), R.id.title_name));
        // The device's id travels in the extra "deviceid".
        assertEquals(1015, detail.getIntent().getIntExtra("deviceid", 0));
    }

    @Test
    public void topLevelSearchLooksInTheWholeGroupAndPullingRefreshesTheOverview() {
        MainActivity main = login("13800000001", "123456");
        main.findViewById(R.id.history_li).performClick();
        View history = tab(main, "history");
        RecyclerView rv = history.findViewById(R.id.recyclerView);
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        TextView search = history.findViewById(R.id.searchEt);
        search.setText("柜");
        history.findViewById(R.id.search_fl).performClick();
        // A区低压配电柜组 and its 1#柜 … 9# on page 1; group 2's 1#低压柜 is not among them
        waitUntil(() -> rv.getAdapter().getItemCount() == 10);
        swipeToEnd(rv);
        // Paging adds three more, giving 13 in all.
        waitUntil(() -> rv.getAdapter().getItemCount() == 13);
        for (int i = 0; i < 13; i++) {
            // Each row is the group itself or a numbered cabinet; anything from another group
            // would fail here.
            assertTrue(text(row(rv, i), R.id.place_tv).matches("A区低压配电柜组|\\d+#柜"));
        }

        rv.scrollToPosition(0);
        View ptr = history.findViewById(R.id.ptrframlayout);
        // The pull only refreshes once the list cannot scroll further up.
        waitUntil(() -> !rv.canScrollVertically(-1));
        // Drag down from near the top of the pull-to-refresh frame to 80% of its height.
        drag(ptr, 100, 10, ptr.getHeight() * 0.8f, 10, 20);
        // Refresh returns the two top-level items, and the list settles back to top 0 once the
        // header closes.
        waitUntil(() -> rv.getAdapter().getItemCount() == 2 && rv.getTop() == 0);
        // Refresh also clears the search text.
        assertEquals("", search.getText().toString());
        assertEquals("兰美特科技园", text(row(rv, 0), R.id.place_tv));
    }
}
