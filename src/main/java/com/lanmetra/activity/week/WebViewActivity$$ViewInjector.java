/*
 * Binds the four views WebViewActivity declares. inject looks up each one by id in source through
 * the ButterKnife finder and casts it into the matching field of target. reset sets those same
 * four fields back to null.
 */
package com.lanmetra.activity.week;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmetra.R;

public class WebViewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WebViewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = (WebView) view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.drawer_fl, "field 'drawer_fl'");
    target.drawer_fl = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = (TextView) view;
  }

  /**
   * Undoes inject by clearing each field it filled, so target holds none of the views afterwards.
   */
  public static void reset(WebViewActivity target) {
    target.webView = null;
    target.back = null;
    target.drawer_fl = null;
    target.title_name = null;
  }
}
