/*
 * Tests the chart screen opened from a device's history. It checks the page count, the reading
 * shown on a touch, vertical paging, and how the y-axis labels are chosen for flat and spread
 * readings. Y labels are caught by drawing the curve onto a Canvas that records its numeric texts.
 */
package com.lanmetra.activity.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanmetra.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ChartActivityTest extends HistoryTestBase {

    @Test
    public void pagesPerTypeShowTheTouchedReadingAndTurnUpward() {
        HistoryDetailActivty detail = openDevice("1AL2电表");
        RecyclerView rv = (RecyclerView) detail.findViewById(R.id.recyclerView);
        // The first detail row is the newest reading, and the chart's touch panel is compared
        // against it.
        String time = text(row(rv, 0), R.id.time_tv), value = text(row(rv, 0), R.id.value_tv);
        detail.findViewById(R.id.chart_btn).performClick();
        ChartActivity chart = next(detail, ChartActivity.class);
        ViewPager pager = (ViewPager) chart.findViewById(R.id.viewpager);
        // page 1 of the readings holds types 1 … 10 of the newest reading
        assertEquals(10, pager.getAdapter().getCount());
        View page = page(pager, "A相电压");
        View curve = page.findViewById(R.id.curersView);
        // A press at the curve's centre opens the info panel. The test expects that panel to show
        // the newest reading, matching row 0.
        press(curve, curve.getWidth() / 2f, curve.getHeight() / 2f);
        assertEquals(View.VISIBLE, page.findViewById(R.id.info_rl).getVisibility());
        assertEquals(time, text(page, R.id.time_tv));
        assertEquals(number(value), number(text(page, R.id.value_tv)), 0.01f);

        // Drag from 90% to 10% of the height, held before lifting so there is no fling. The pager
        // turns upward and, after the settle animation runs in idle, sits on page 1.
        drag(pager, pager.getWidth() / 2f, pager.getHeight() * 0.9f, pager.getHeight() * 0.1f, 10, 20);
        idle(2000);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void axisSpansOneUnitForFlatReadingsAndRoundsToFivesForSpreadOnes() {
        HistoryDetailActivty detail = openDevice("1AL2电表");
        RecyclerView rv = (RecyclerView) detail.findViewById(R.id.recyclerView);
        float v = number(text(row(rv, 0), R.id.value_tv));
        detail.findViewById(R.id.chart_btn).performClick();
        ChartActivity chart = next(detail, ChartActivity.class);
        // With one reading of value v, the axis starts at v and steps 0.2, so the six labels span
        // exactly one unit.
        assertLabels(page((ViewPager) chart.findViewById(R.id.viewpager), "A相电压"), v, 0.2f);

        detail.findViewById(R.id.state_tv).performClick();
        // Filter row 1 and a new search give readings spread over more than one unit, which
        // selects the rounded case.
        choose(1);
        detail.findViewById(R.id.search_tv).performClick();
        loaded();
        // max starts at 0, so this relies on the readings being non-negative.
        float min = Float.MAX_VALUE, max = 0;
        for (int i = 0; i < 10; i++) {
            float x = number(text(row(rv, i), R.id.value_tv));
            min = Math.min(min, x);
            max = Math.max(max, x);
        }
        assertTrue(max - min > 1);
        detail.findViewById(R.id.chart_btn).performClick();
        chart = next(detail, ChartActivity.class);
        // Example: min 218.3 and max 231.7 give lo 215 and hi 235, so the step is 4 and the labels
        // are 215, 219, 223, 227, 231, 235.
        float lo = (float) Math.floor(min / 5) * 5, hi = (float) Math.ceil(max / 5) * 5;
        assertLabels(page((ViewPager) chart.findViewById(R.id.viewpager), "A相电压"), lo, (hi - lo) / 5);
    }

    private static float number(String text) {
        // Drops every character except digits and dots, so "220.5V" becomes 220.5; a minus sign
        // would be lost too.
        return Float.parseFloat(text.replaceAll("[^0-9.]", ""));
    }

    /**
     * Only pages the pager has attached as children are searched, so the named page must be
     * current or next to it.
     */
    private static View page(ViewPager pager, String name) {
        waitUntil(() -> pager.getChildCount() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (name.equals(text(pager.getChildAt(i), R.id.name_tv))) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + name);
    }

    /** The y axis labels the chart draws: six, from `from` in steps of `step`. */
    private static void assertLabels(View page, float from, float step) {
        View curve = page.findViewById(R.id.curersView);
        List<Float> labels = new ArrayList<>();
        // The overridden drawText records only all-digit texts, so names and times drawn on the
        // curve are skipped. Nothing is painted.
        curve.draw(new Canvas(Bitmap.createBitmap(curve.getWidth(), curve.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (text.matches("[0-9.]+")) {
                    labels.add(Float.parseFloat(text));
                }
            }
        });
        // Exactly six labels, drawn in ascending order from `from`.
        assertEquals(6, labels.size());
        for (int k = 0; k < 6; k++) {
            assertEquals(from + k * step, labels.get(k), 0.01f);
        }
    }
}
