package com.lanmetra.activity.now;


import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanmetra.AppTestBase;
import com.lanmetra.R;
import com.lanmetra.activity.base.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Ways through the live-data tab as a user takes them.
 */
abstract class NowTestBase extends AppTestBase {

    /** The view of the live-data tab (the other tabs use the same ids). */
    static View nowTab(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("now").getView();
    }

    static RecyclerView list(View root) {
        return (RecyclerView) root.findViewById(R.id.recyclerView);
    }

    /** The names of the rows, once the list holds that many. */
    static List<String> names(RecyclerView rv, int count) {
        waitUntil(() -> rv.getAdapter().getItemCount() == count);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(text(row(rv, i), R.id.place_tv));
        }
        return names;
    }

    /** Under 兰美特科技园, searches for the keyword; the list once it holds count rows. */
    static RecyclerView search(MainActivity main, String keyword, int count) {
        View now = nowTab(main);
        tap(list(now), "兰美特科技园");
        waitUntil(() -> list(now).getAdapter().getItemCount() == 3);
        ((TextView) now.findViewById(R.id.searchEt)).setText(keyword);
        now.findViewById(R.id.search_fl).performClick();
        waitUntil(() -> list(now).getAdapter().getItemCount() == count);
        return list(now);
    }

    /** Logs in and opens the detail screen of device 5#柜 (deviceid 1015, alarming) from the tab. */
    NowDetailActivity openDevice() {
        MainActivity main = login("13800000001", "123456");
        tap(search(main, "5#柜", 1), "5#柜");
        return next(main, NowDetailActivity.class);
    }
}
