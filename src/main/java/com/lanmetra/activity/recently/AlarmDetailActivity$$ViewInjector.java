/*
 * Binds the AlarmDetailActivity's eleven view fields to views looked up by id in the given source,
 * and clears them again. inject fills each field by finding the required view and casting it to
 * the field's declared type, and reset sets those same eleven fields back to null.
 */
package com.lanmetra.activity.recently;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmetra.R;

public class AlarmDetailActivity$$ViewInjector {
  /**
   * Each findRequiredView call takes the id and a text naming the field, which ButterKnife uses in
   * the error it raises when the view is absent. A view whose type does not match its field fails
   * at the cast that follows.
   */
  public static void inject(ButterKnife.Finder finder, final AlarmDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.drawer_fl, "field 'drawerFl'");
    target.drawerFl = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.group_tv, "field 'groupTv'");
    target.groupTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.type_tv, "field 'typeTv'");
    target.typeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.state_tv, "field 'stateTv'");
    target.stateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.value_tv, "field 'valueTv'");
    target.valueTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.editText, "field 'editText'");
    target.editText = (EditText) view;
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn'");
    target.cancelBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.save_btn, "field 'saveBtn'");
    target.saveBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = (TextView) view;
  }

  /**
   * Drops every view reference that inject set, so the target no longer holds views after
   * teardown.
   */
  public static void reset(AlarmDetailActivity target) {
    target.back = null;
    target.drawerFl = null;
    target.groupTv = null;
    target.typeTv = null;
    target.stateTv = null;
    target.valueTv = null;
    target.timeTv = null;
    target.editText = null;
    target.cancelBtn = null;
    target.saveBtn = null;
    target.title_name = null;
  }
}
