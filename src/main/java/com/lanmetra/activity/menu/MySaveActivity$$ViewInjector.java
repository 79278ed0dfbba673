/*
 * Binds the seven views of the saved-items screen to MySaveActivity. inject looks up each view by
 * its resource id through the finder and casts it into the field of the same name, and reset sets
 * those fields back to null. The text passed with each lookup names the field the finder is
 * filling.
 */
package com.lanmetra.activity.menu;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.lanmetra.R;
import com.lanmetra.utils.AnimPtrFrameLayout;

public class MySaveActivity$$ViewInjector {
  /**
   * Each lookup is required, so the layout set before injection must contain all seven ids. Each
   * cast must match the view type the layout declares for that id.
   */
  public static void inject(ButterKnife.Finder finder, final com.lanmetra.activity.menu.MySaveActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.ptrframlayout, "field 'ptrframlayout'");
    target.ptrframlayout = (AnimPtrFrameLayout) view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.searchEt, "field 'searchEt'");
    target.searchEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.search_fl, "field 'search_fl'");
    target.search_fl = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.del_btn, "field 'del_btn'");
    target.del_btn = (Button) view;
    view = finder.findRequiredView(source, R.id.delall_btn, "field 'delall_btn'");
    target.delall_btn = (Button) view;
  }

  /**
   * Clears every field filled by inject, so code that runs after this sees null views.
   */
  public static void reset(com.lanmetra.activity.menu.MySaveActivity target) {
    target.back = null;
    target.ptrframlayout = null;
    target.recyclerView = null;
    target.searchEt = null;
    target.search_fl = null;
    target.del_btn = null;
    target.delall_btn = null;
  }
}
