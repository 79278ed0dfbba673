/*
 * Binds ChangePswActivity's five view fields by finding each required id in source through finder
 * and casting it to the field's widget type. reset clears the same five fields, so the two methods
 * must list the same fields when the layout changes.
 */
package com.lanmetra.activity.menu;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.lanmetra.R;

public class ChangePswActivity$$ViewInjector {
  /**
   * findRequiredView fails for any id missing from source, and the message names the field being
   * bound.
   */
  public static void inject(ButterKnife.Finder finder, final com.lanmetra.activity.menu.ChangePswActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.oldpsw_et, "field 'oldpsw_et'");
    target.oldpsw_et = (EditText) view;
    view = finder.findRequiredView(source, R.id.psw_et, "field 'psw_et'");
    target.psw_et = (EditText) view;
    view = finder.findRequiredView(source, R.id.repsw_et, "field 'repsw_et'");
    target.repsw_et = (EditText) view;
    view = finder.findRequiredView(source, R.id.sure_btn, "field 'sure_btn'");
    target.sure_btn = (Button) view;
  }

  public static void reset(com.lanmetra.activity.menu.ChangePswActivity target) {
    target.back = null;
    target.oldpsw_et = null;
    target.psw_et = null;
    target.repsw_et = null;
    target.sure_btn = null;
  }
}
