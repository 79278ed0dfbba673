/*
 * Checks that the four bottom tabs switch fragments and that one tab at a time is highlighted. The
 * fourth tab goes with its fragment through recreation even when static state is lost.
 */
package com.lanmetra.activity.base;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanmetra.AppTestBase;
import com.lanmetra.R;
import com.lanmetra.common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainTabsTest extends AppTestBase {

    /**
     * These four arrays run in parallel by index: tab i's clickable area, icon, label and fragment
     * tag all sit at position i.
     */
    private static final int[] TABS = {R.id.now_li, R.id.history_li, R.id.recently_li, R.id.week_li};
    private static final int[] ICONS = {R.id.now_iv, R.id.history_iv, R.id.recently_iv, R.id.week_iv};
    private static final int[] TEXTS = {R.id.now_tv, R.id.history_tv, R.id.recently_tv, R.id.week_tv};
    private static final String[] TAGS = {"now", "history", "recently", "week"};

    @Test
    public void tabShowsItsFragmentAndHighlightsItsIconAndText() {
        MainActivity main = login("13800000001", "123456");
        FragmentManager fm = main.getSupportFragmentManager();
        // Ends back on tab 0 so that switching to a tab that has been shown before is also
        // checked.
        for (int tab : new int[]{0, 1, 2, 3, 0}) {
            main.findViewById(TABS[tab]).performClick();
            String tag = TAGS[tab];
            waitUntil(() -> !fm.findFragmentByTag(tag).isHidden());
            for (int i = 0; i < 4; i++) {
                // Exactly one fragment is visible: the one for the tapped tab.
                assertEquals(tag + " " + i, i != tab, fm.findFragmentByTag(TAGS[i]).isHidden());
                assertEquals(i == tab, main.findViewById(ICONS[i]).isSelected());
                // The tapped tab's label takes the first color and every other label the second.
                assertEquals(i == tab ? 0xFF1FAAFF : 0xFFB2C0D4, ((TextView) main.findViewById(TEXTS[i])).getCurrentTextColor());
            }
            // curPosition counts from 1, so tab index 2 (recently) gives 3.
            assertEquals(tab + 1, Constants.curPosition);
        }
    }

    @Test
    public void recreatedScreenShowsTheTabItLeftOnWithItsList() {
        login("13800000001", "123456");
        // Login only sets up the session; the screen under test is a fresh MainActivity built
        // directly so it can be recreated.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.recently_li).performClick();
        waitUntil(() -> !controller.get().getSupportFragmentManager().findFragmentByTag("recently").isHidden());
        // the process ended in the background: the tab's position goes with it
        Constants.curPosition = 1;
        MainActivity main = controller.recreate().get();
        FragmentManager fm = main.getSupportFragmentManager();
        for (int i = 0; i < 4; i++) {
            assertEquals(TAGS[i], i != 2, fm.findFragmentByTag(TAGS[i]).isHidden());
            assertEquals(i == 2, main.findViewById(ICONS[i]).isSelected());
        }
        // The recreated recently fragment must load its list again, not just show an empty view.
        RecyclerView alarms = (RecyclerView) fm.findFragmentByTag("recently").getView().findViewById(R.id.recyclerView);
        waitUntil(() -> alarms.getAdapter().getItemCount() > 0);
    }
}
