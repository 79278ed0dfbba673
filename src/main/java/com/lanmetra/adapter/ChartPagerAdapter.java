/*
 * Feeds a ViewPager from a fixed list of prebuilt views. Each page is added to the container when
 * instantiated and removed when destroyed, and the view itself is the page key.
 */
package com.lanmetra.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of ready-made views, one chart per page.
 */
public class ChartPagerAdapter extends PagerAdapter {
    private List<View> pages;

    public ChartPagerAdapter(List<View> pages) {
        // Held by reference; after changing the list the caller must call notifyDataSetChanged.
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
