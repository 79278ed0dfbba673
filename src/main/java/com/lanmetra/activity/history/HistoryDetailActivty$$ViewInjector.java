/*
 * Binds fifteen views of the history detail screen to the activity's fields, and later clears
 * them. inject looks up each view by its layout id through the finder, in whatever source object
 * it is given, and casts it to the field's declared type. reset sets every one of those fields
 * back to null. Between a reset and the next inject, the fields read null.
 */
package com.lanmetra.activity.history;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmetra.R;

public class HistoryDetailActivty$$ViewInjector {
  /**
   * Every lookup goes through findRequiredView, so each of these ids must exist in the source's
   * layout. The quoted field description is the text the finder reports for a view it cannot find.
   * A view whose class differs from its field's type fails at the cast that follows it with a
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final HistoryDetailActivty target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.drawer_fl, "field 'drawer_fl'");
    target.drawer_fl = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.state_tv, "field 'state_tv'");
    target.state_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_tv, "field 'time_tv'");
    target.time_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.top_ll, "field 'top_ll'");
    target.top_ll = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.left_fl, "field 'left_fl'");
    target.left_fl = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.right_fl, "field 'right_fl'");
    target.right_fl = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.right_iv, "field 'right_iv'");
    target.right_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.choose_tv, "field 'choose_tv'");
    target.choose_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.search_tv, "field 'search_tv'");
    target.search_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_btn, "field 'list_btn'");
    target.list_btn = (Button) view;
    view = finder.findRequiredView(source, R.id.chart_btn, "field 'chart_btn'");
    target.chart_btn = (Button) view;
  }

  /**
   * Nulls the same fifteen fields that inject assigns, so the activity no longer holds the views.
   * The views themselves are not touched, so listeners already attached to them stay attached.
   */
  public static void reset(HistoryDetailActivty target) {
    target.title_name = null;
    target.drawer_fl = null;
    target.back = null;
    target.state_tv = null;
    target.time_tv = null;
    target.top_ll = null;
    target.recyclerView = null;
    target.left_fl = null;
    target.left_iv = null;
    target.right_fl = null;
    target.right_iv = null;
    target.choose_tv = null;
    target.search_tv = null;
    target.list_btn = null;
    target.chart_btn = null;
  }
}
