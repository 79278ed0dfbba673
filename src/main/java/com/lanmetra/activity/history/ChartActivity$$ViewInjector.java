/*
 * Binds ChartActivity's view pager and back button fields by looking up their required views by id
 * in the given source, and reset clears both fields back to null.
 */
package com.lanmetra.activity.history;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import cn.youngkaaa.yviewpager.YViewPager;

import com.lanmetra.R;

public class ChartActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanmetra.activity.history.ChartActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = (YViewPager) view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (FrameLayout) view;
  }

  public static void reset(com.lanmetra.activity.history.ChartActivity target) {
    target.viewpager = null;
    target.back = null;
  }
}
