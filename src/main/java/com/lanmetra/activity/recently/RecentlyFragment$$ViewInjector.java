/*
 * Binds the RecentlyFragment's six view fields to views found by id in the given source, and nulls
 * them on reset. inject casts each required view to its field's declared type.
 */
package com.lanmetra.activity.recently;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmetra.R;
import com.lanmetra.utils.AnimPtrFrameLayout;

public class RecentlyFragment$$ViewInjector {
  /**
   * findRequiredView raises an error naming the quoted field if the layout lacks that id.
   */
  public static void inject(ButterKnife.Finder finder, final RecentlyFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer_fl, "field 'drawer_fl'");
    target.drawer_fl = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.select_iv, "field 'select_iv'");
    target.select_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.type_tv, "field 'type_tv'");
    target.type_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.ptrframlayout, "field 'ptrframlayout'");
    target.ptrframlayout = (AnimPtrFrameLayout) view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.search_ll, "field 'search_ll'");
    target.search_ll = (LinearLayout) view;
  }

  /**
   * Clears the same six fields, so callbacks that run after the views are torn down see null.
   */
  public static void reset(RecentlyFragment target) {
    target.drawer_fl = null;
    target.select_iv = null;
    target.type_tv = null;
    target.ptrframlayout = null;
    target.recyclerView = null;
    target.search_ll = null;
  }
}
