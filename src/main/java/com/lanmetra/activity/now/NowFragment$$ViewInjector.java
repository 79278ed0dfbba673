/*
 * Fills the fragment's twelve view fields from a view hierarchy and later clears them. inject
 * looks up each view by resource id in the source through the ButterKnife Finder and casts it to
 * the field's declared type. reset sets those same fields back to null.
 */
package com.lanmetra.activity.now;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmetra.R;
import com.lanmetra.utils.AnimPtrFrameLayout;

public class NowFragment$$ViewInjector {
  /**
   * findRequiredView fails with an error naming the given field description when an id is absent
   * from the source, so every id listed here must exist in the inflated layout. Each cast must
   * match the layout's actual view class, or a ClassCastException is thrown.
   */
  public static void inject(ButterKnife.Finder finder, final com.lanmetra.activity.now.NowFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer_fl, "field 'drawer_fl'");
    target.drawer_fl = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.search_ll, "field 'search_ll'");
    target.search_ll = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.top_ll, "field 'top_ll'");
    target.top_ll = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.anim_iv, "field 'anim_iv'");
    target.anim_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.percent_tv, "field 'percent_tv'");
    target.percent_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.anim_bg, "field 'anim_bg'");
    target.anim_bg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ptrframlayout, "field 'ptrframlayout'");
    target.ptrframlayout = (AnimPtrFrameLayout) view;
    view = finder.findRequiredView(source, R.id.searchEt, "field 'searchEt'");
    target.searchEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.search_fl, "field 'search_fl'");
    target.search_fl = (FrameLayout) view;
  }

  /**
   * Nulls exactly the twelve fields that inject sets, so a field added to one method belongs in
   * the other too.
   */
  public static void reset(com.lanmetra.activity.now.NowFragment target) {
    target.drawer_fl = null;
    target.recyclerView = null;
    target.search_ll = null;
    target.back = null;
    target.top_ll = null;
    target.title_name = null;
    target.anim_iv = null;
    target.percent_tv = null;
    target.anim_bg = null;
    target.ptrframlayout = null;
    target.searchEt = null;
    target.search_fl = null;
  }
}
