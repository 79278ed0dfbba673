/*
 * Walks the weekly-report tab down its node tree to the level-5 node, where the tab swaps its node
 * list for a list of report rows. The tests check paging of that list, the intent a report row
 * starts, WebViewActivity loading the server's report page, and which frame, search bar and title
 * show at each level. That includes after switching tabs and after pressing back. openWeek sets
 * the fields the helpers read; walkToLevel4 and then openLevel5 must follow in that order, because
 * openLevel5 taps the first node row.
 */
package com.lanmetra.activity.week;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanmetra.AppTestBase;
import com.lanmetra.R;
import com.lanmetra.activity.base.MainActivity;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class WeekTest extends AppTestBase {

    private MainActivity main;
    private View tab;
    /**
     * nodes and reports are two lists in the same tab, and only one of their frames is visible at
     * a time.
     */
    private RecyclerView nodes;
    private RecyclerView reports;

    private void openWeek() {
        main = login("13800000001", "123456");
        main.findViewById(R.id.week_li).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("week").getView() != null);
        tab = main.getSupportFragmentManager().findFragmentByTag("week").getView();
        nodes = tab.findViewById(R.id.recyclerView);
        reports = tab.findViewById(R.id.m_recyclerView);
        waitUntil(() -> nodes.getChildCount() > 0);
    }

    /**
     * Reads a laid-out child by index, so row is a position among visible children.
     */
    private String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private String title() {
        return ((TextView) tab.findViewById(R.id.title_name)).getText().toString();
    }

    /** Taps the node row with this name and waits for the next level's rows. */
    private void tapNode(String name, String next) {
        // Only laid-out rows are searched. If no visible row has that name, nothing is clicked and
        // the wait below cannot be met by this call.
        for (int i = 0; i < nodes.getChildCount(); i++) {
            if (text(nodes, i, R.id.place_tv).equals(name)) {
                nodes.getChildAt(i).performClick();
                break;
            }
        }
        // The wait keys on the first row's name, since a child count alone could still match the
        // level being left.
        waitUntil(() -> nodes.getChildCount() > 0 && text(nodes, 0, R.id.place_tv).equals(next));
    }

    /** The walk 兰美特科技园 → 生产厂房 → 厂房A区 → A区配电室, whose one child is the level-5 node. */
    private void walkToLevel4() {
        tapNode("兰美特科技园", "研发楼");
        tapNode("生产厂房", "厂房A区");
        tapNode("厂房A区", "A区配电室");
        tapNode("A区配电室", "A区低压配电柜组");
    }

    private void openLevel5() {
        // At level 4 the only row is A区低压配电柜组; tapping it switches the tab to reports and waits
        // for report rows.
        nodes.getChildAt(0).performClick();
        waitUntil(() -> reports.getChildCount() > 0);
    }

    @Test
    public void weeklyReportsOfALevel5NodeWithPagingOpenTheReport() {
        openWeek();
        assertEquals("兰美特科技园", text(nodes, 0, R.id.place_tv));
        walkToLevel4();
        assertEquals("A区配电室", title());
        openLevel5();
        // The first page of reports holds 10 rows.
        assertEquals(10, reports.getAdapter().getItemCount());
        assertTrue(text(reports, 0, R.id.title_tv).startsWith("A区低压配电柜组监测周报("));
        assertTrue(text(reports, 0, R.id.time_tv).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // The offline scroll to the end makes the page request fail. Scrolling up and back down
        // asks again, and the list grows to 12.
        offline(() -> reports.scrollBy(0, 5000));
        reports.scrollBy(0, -100);
        reports.scrollBy(0, 5000);
        waitUntil(() -> reports.getAdapter().getItemCount() == 12);

        reports.scrollToPosition(0);
        // After scrollToPosition, the wait holds until the first child is adapter position 0, so
        // the click lands on the first report.
        waitUntil(() -> reports.getChildCount() > 0 && reports.getChildAdapterPosition(reports.getChildAt(0)) == 0);
        reports.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("type", -1));
        // The first report row carries type 0 and reportid 1211111; the second row, opened in the
        // next test, carries 1211110.
        assertEquals("1211111", intent.getStringExtra("reportid"));
    }

    @Test
    public void reportPageLoadsTheServerReport() throws Exception {
        openWeek();
        walkToLevel4();
        openLevel5();
        reports.getChildAt(1).performClick();
        WebViewActivity page = next(main, WebViewActivity.class);
        assertEquals("监测周报", ((TextView) page.findViewById(R.id.title_name)).getText().toString());

        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // The loaded URL is the server base plus the detail page with userid and reportid. It is
        // then fetched directly over HTTP to check that the test server serves that report.
        assertEquals(server.url() + "device/getWeaklyReportDetailPage?userid=1&reportid=1211110", url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        // A Scanner with the \A delimiter reads the whole stream as a single token.
        String html = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html.contains("A区低压配电柜组 监测周报"));

        // The drawer menu stays hidden until drawer_fl is clicked.
        assertFalse(page.findViewById(R.id.menu_name_tv).isShown());
        page.findViewById(R.id.drawer_fl).performClick();
        assertTrue(page.findViewById(R.id.menu_name_tv).isShown());
    }

    @Test
    public void nodeListBelowLevel5AndReportListAtLevel5() {
        openWeek();
        View nodeFrame = tab.findViewById(R.id.ptrframlayout);
        View reportFrame = tab.findViewById(R.id.m_ptrframlayout);
        walkToLevel4();
        assertEquals(View.VISIBLE, nodeFrame.getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.search_ll).getVisibility());
        assertEquals(View.GONE, reportFrame.getVisibility());

        openLevel5();
        assertEquals(View.GONE, nodeFrame.getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.search_ll).getVisibility());
        assertEquals(View.VISIBLE, reportFrame.getVisibility());
        assertEquals("监测周报", title());

        // Switching to the live-data tab and back, then letting posted work run, leaves the report
        // frame visible, so the tab keeps its level.
        main.findViewById(R.id.now_li).performClick();
        main.findViewById(R.id.week_li).performClick();
        waitUntil(() -> true);
        assertEquals(View.VISIBLE, reportFrame.getVisibility());

        // Back from level 5 restores the level-4 node list, hides the reports and sets the title
        // back to A区配电室.
        tab.findViewById(R.id.back).performClick();
        waitUntil(() -> nodes.getChildCount() > 0 && text(nodes, 0, R.id.place_tv).equals("A区低压配电柜组"));
        assertEquals(View.VISIBLE, nodeFrame.getVisibility());
        assertEquals(View.GONE, reportFrame.getVisibility());
        assertEquals("A区配电室", title());
    }
}
