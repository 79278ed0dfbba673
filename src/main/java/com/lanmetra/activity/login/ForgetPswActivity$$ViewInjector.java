/*
 * Binds the forgot-password screen's five views to the activity's fields by resource id, and
 * clears those fields again in reset.
 */
package com.lanmetra.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmetra.R;

public class ForgetPswActivity$$ViewInjector {
  /**
   * Each view is found in source, then cast to the field's type. The description string is what
   * ButterKnife names in its error if a required view is missing from the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.lanmetra.activity.login.ForgetPswActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.next_btn, "field 'next_btn'");
    target.next_btn = (Button) view;
    view = finder.findRequiredView(source, R.id.getCode_tv, "field 'getCode_tv'");
    target.getCode_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.phone_et, "field 'phone_et'");
    target.phone_et = (EditText) view;
    view = finder.findRequiredView(source, R.id.code_et, "field 'code_et'");
    target.code_et = (EditText) view;
  }

  /**
   * Nulls every field that inject set, so the activity holds no views after reset.
   */
  public static void reset(com.lanmetra.activity.login.ForgetPswActivity target) {
    target.back = null;
    target.next_btn = null;
    target.getCode_tv = null;
    target.phone_et = null;
    target.code_et = null;
  }
}
