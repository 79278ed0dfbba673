package com.lanmetra.activity.history;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmetra.AppTestBase;
import com.lanmetra.R;
import com.lanmetra.activity.base.MainActivity;
import com.lanmetra.activity.now.HistoryErrorActivty;
import com.lanmetra.activity.now.NowDetailActivity;
import com.lanmetra.utils.pickerview.lib.WheelView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/**
 * Ways into the history screens as a user takes them, and the touches the tests make there.
 */
public abstract class HistoryTestBase extends AppTestBase {

    /** A finger put down at (x, fromY), moved in steps of stepMs to toY and lifted. */
    protected static void drag(View v, float x, float fromY, float toY, int moves, long stepMs) {
        long down = SystemClock.uptimeMillis(), t = down;
        touch(v, down, t, MotionEvent.ACTION_DOWN, x, fromY);
        for (int i = 1; i <= moves; i++) {
            touch(v, down, t += stepMs, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / moves);
        }
        // held still before lifting: no fling
        touch(v, down, t += 300, MotionEvent.ACTION_MOVE, x, toY);
        touch(v, down, t, MotionEvent.ACTION_UP, x, toY);
    }

    /** Swipes the list up until its end shows. */
    protected static void swipeToEnd(RecyclerView rv) {
        for (int i = 0; i < 30 && rv.canScrollVertically(1); i++) {
            drag(rv, 100, rv.getHeight() * 0.9f, rv.getHeight() * 0.1f, 10, 20);
        }
    }

    /** A finger put down and lifted at (x, y). */
    protected static void press(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(v, t, t, MotionEvent.ACTION_DOWN, x, y);
        touch(v, t, t + 80, MotionEvent.ACTION_UP, x, y);
        idle(200);
    }

    /** Waits until the screen's loading dialog has gone. */
    protected static void loaded() {
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    protected static void touch(View v, long down, long t, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Turns a wheel of the open picker by whole items (positive: later values). */
    protected static void turn(Activity a, int wheelId, int items) {
        View wheel = picker(a).findViewById(wheelId);
        float item = wheel.getHeight() / 5f, mid = wheel.getHeight() / 2f;
        drag(wheel, wheel.getWidth() / 2f, mid + items * item / 2, mid - items * item / 2, 10, 50);
        idle(1000);
    }

    /** The open time picker's layer (shown over the screen's content). */
    protected static View picker(Activity a) {
        ViewGroup content = a.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    /** Turns the open picker one step back: an hour, or a day, month or year where the hour is the first. */
    protected static void stepBack(Activity a) {
        for (int id : new int[]{R.id.hour, R.id.day, R.id.month, R.id.year}) {
            if (((WheelView) picker(a).findViewById(id)).getCurrentItem() > 0) {
                turn(a, id, -1);
                return;
            }
        }
    }

    /** Picks a row of the filter popup the screen shows last. */
    protected static void choose(int position) {
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(null, position, position);
    }

    protected static View tab(MainActivity main, String tag) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        return f.getView();
    }

    /** Logs in, opens the history tab and finds the device by the top-level search. */
    protected HistoryDetailActivty openDevice(String name) {
        MainActivity main = login("13800000001", "123456");
        main.findViewById(R.id.history_li).performClick();
        View history = tab(main, "history");
        ((TextView) history.findViewById(R.id.searchEt)).setText(name);
        history.findViewById(R.id.search_fl).performClick();
        tap(history.findViewById(R.id.recyclerView), name);
        HistoryDetailActivty detail = next(main, HistoryDetailActivty.class);
        RecyclerView rv = (RecyclerView) detail.findViewById(R.id.recyclerView);
        waitUntil(() -> rv.getAdapter().getItemCount() > 0);
        return detail;
    }

    /** Logs in, walks the live-data tab to 1AL2电表 and taps its floating history button. */
    protected HistoryErrorActivty openAlarmHistory() {
        MainActivity main = login("13800000001", "123456");
        RecyclerView rv = tab(main, "now").findViewById(R.id.recyclerView);
        for (String name : new String[]{"兰美特科技园", "研发楼", "研发楼1层", "1层强电间", "1层照明配电箱", "1AL2电表"}) {
            tap(rv, name);
        }
        NowDetailActivity now = next(main, NowDetailActivity.class);
        waitUntil(() -> "1AL2电表".equals(text(now, R.id.title_name)));
        press(now.findViewById(R.id.history_iv), 5, 5);
        HistoryErrorActivty errors = next(now, HistoryErrorActivty.class);
        RecyclerView list = (RecyclerView) errors.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        return errors;
    }
}
