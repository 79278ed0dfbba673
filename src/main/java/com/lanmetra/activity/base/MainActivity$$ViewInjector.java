/*
 * Binds twelve tab views from the layout onto package-private fields of MainActivity, and clears
 * them again. inject looks up each id through the Finder against the given source and casts the
 * result to the field's type. reset nulls the same twelve fields.
 */
package com.lanmetra.activity.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmetra.R;

public class MainActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView with a description that names the field being bound.
   * The returned View is then cast to the field's declared type, so an id that points at a
   * different widget class fails with a ClassCastException at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.now_li, "field 'now_li'");
    target.now_li = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.history_li, "field 'history_li'");
    target.history_li = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.recently_li, "field 'recently_li'");
    target.recently_li = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.week_li, "field 'week_li'");
    target.week_li = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.now_iv, "field 'nowIv'");
    target.nowIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.now_tv, "field 'nowTv'");
    target.nowTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.history_iv, "field 'historyIv'");
    target.historyIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.history_tv, "field 'historyTv'");
    target.historyTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.recently_iv, "field 'recentlyIv'");
    target.recentlyIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.recently_tv, "field 'recentlyTv'");
    target.recentlyTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.week_iv, "field 'weekIv'");
    target.weekIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.week_tv, "field 'weekTv'");
    target.weekTv = (TextView) view;
  }

  /**
   * Nulls exactly the twelve fields that inject sets, so the activity keeps no references to the
   * old views. Any access to them before another inject would throw a NullPointerException.
   */
  public static void reset(MainActivity target) {
    target.now_li = null;
    target.history_li = null;
    target.recently_li = null;
    target.week_li = null;
    target.nowIv = null;
    target.nowTv = null;
    target.historyIv = null;
    target.historyTv = null;
    target.recentlyIv = null;
    target.recentlyTv = null;
    target.weekIv = null;
    target.weekTv = null;
  }
}
