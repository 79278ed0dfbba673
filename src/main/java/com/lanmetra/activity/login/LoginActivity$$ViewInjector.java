/*
 * Binds the login screen's six views to the activity's fields by resource id, and clears those
 * fields again in reset.
 */
package com.lanmetra.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmetra.R;

public class LoginActivity$$ViewInjector {
  /**
   * Looks up each view in source and casts it to the field's declared type. The description string
   * is what ButterKnife reports if the layout lacks a required id.
   */
  public static void inject(ButterKnife.Finder finder, final com.lanmetra.activity.login.LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.account_et, "field 'account_et'");
    target.account_et = (EditText) view;
    view = finder.findRequiredView(source, R.id.psw_et, "field 'psw_et'");
    target.psw_et = (EditText) view;
    view = finder.findRequiredView(source, R.id.remember_tv, "field 'remember_tv'");
    target.remember_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.auto_tv, "field 'auto_tv'");
    target.auto_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.login_btn, "field 'login_btn'");
    target.login_btn = (Button) view;
    view = finder.findRequiredView(source, R.id.forget_tv, "field 'forget_tv'");
    target.forget_tv = (TextView) view;
  }

  /**
   * Sets each of the six fields back to null, mirroring inject.
   */
  public static void reset(com.lanmetra.activity.login.LoginActivity target) {
    target.account_et = null;
    target.psw_et = null;
    target.remember_tv = null;
    target.auto_tv = null;
    target.login_btn = null;
    target.forget_tv = null;
  }
}
