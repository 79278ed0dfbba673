/*
 * Binds AdviceActivity's editText, back and sure_btn fields by looking up each required view id in
 * source and casting it; reset sets those three fields back to null.
 */
package com.lanmetra.activity.menu;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.lanmetra.R;

public class AdviceActivity$$ViewInjector {
  /**
   * A missing id makes findRequiredView fail, and the message names the field it was filling.
   */
  public static void inject(ButterKnife.Finder finder, final com.lanmetra.activity.menu.AdviceActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editText, "field 'editText'");
    target.editText = (EditText) view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.sure_btn, "field 'sure_btn'");
    target.sure_btn = (Button) view;
  }

  public static void reset(com.lanmetra.activity.menu.AdviceActivity target) {
    target.editText = null;
    target.back = null;
    target.sure_btn = null;
  }
}
