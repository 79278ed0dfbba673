/*
 * Binds the ten widgets of the week screen to the fragment's fields and later clears them. inject
 * looks each id up through ButterKnife's finder and casts the result to that field's widget type.
 * reset sets the same ten fields back to null, so the fragment keeps no hold on a view tree that
 * has been torn down.
 */
package com.lanmetra.activity.week;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmetra.R;
import com.lanmetra.utils.AnimPtrFrameLayout;

public class WeekFragment$$ViewInjector {
  /**
   * findRequiredView throws when an id is missing, and the description string names the field in
   * that error. A layout that holds a different widget type under one of these ids fails at the
   * cast with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.lanmetra.activity.week.WeekFragment target, Object source) {
    View view;
    
    view = finder.findRequiredView(source, R.id.drawer_fl, "field 'drawer_fl'");
    target.drawer_fl = (FrameLayout) view;
    
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    
    view = finder.findRequiredView(source, R.id.search_ll, "field 'search_ll'");
    target.search_ll = (LinearLayout) view;
    
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (FrameLayout) view;
    
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.ptrframlayout, "field 'ptrframlayout'");
    target.ptrframlayout = (AnimPtrFrameLayout) view;
    
    view = finder.findRequiredView(source, R.id.searchEt, "field 'searchEt'");
    target.searchEt = (EditText) view;
    
    view = finder.findRequiredView(source, R.id.search_fl, "field 'search_fl'");
    target.search_fl = (FrameLayout) view;
    
    view = finder.findRequiredView(source, R.id.m_ptrframlayout, "field 'm_ptrframlayout'");
    target.m_ptrframlayout = (AnimPtrFrameLayout) view;
    
    view = finder.findRequiredView(source, R.id.m_recyclerView, "field 'm_recyclerView'");
    target.m_recyclerView = (RecyclerView) view;
    
  }

  /**
   * This must null every field that inject sets. Any field left out would keep pointing at the
   * destroyed view after the fragment's onDestroyView.
   */
  public static void reset(com.lanmetra.activity.week.WeekFragment target) {
    target.drawer_fl = null;
    target.recyclerView = null;
    target.search_ll = null;
    target.back = null;
    target.title_name = null;
    target.ptrframlayout = null;
    target.searchEt = null;
    target.search_fl = null;
    target.m_ptrframlayout = null;
    target.m_recyclerView = null;
  }
}
