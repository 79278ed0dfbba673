/*
 * Binds the views of NowDetailActivity by resource id and releases them again. inject looks up
 * each required view in source through the ButterKnife Finder, casts it to the field's widget type
 * and stores it in the target. reset sets the same twelve fields back to null, so inject must run
 * before any of them is used.
 */
package com.lanmetra.activity.now;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmetra.R;
import com.lanmetra.utils.AnimPtrFrameLayout;

public class NowDetailActivity$$ViewInjector
{
    /**
     * Each findRequiredView call carries a field description for the error raised when the id is
     * absent from the layout. A missing view therefore fails here at binding rather than later as
     * a null field, and a view of a different class fails at the cast instead.
     */
    public static void inject(ButterKnife.Finder finder, final NowDetailActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
        target.title_name = (TextView) view;
        view = finder.findRequiredView(source, R.id.drawer_fl, "field 'drawer_fl'");
        target.drawer_fl = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.history_iv, "field 'history_iv'");
        target.history_iv = (ImageView) view;
        view = finder.findRequiredView(source, R.id.ptrframlayout, "field 'ptrframlayout'");
        target.ptrframlayout = (AnimPtrFrameLayout) view;
        view = finder.findRequiredView(source, R.id.save_li, "field 'save_li'");
        target.save_li = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.refresh_li, "field 'refresh_li'");
        target.refresh_li = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.bottom_ll, "field 'bottom_ll'");
        target.bottom_ll = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.send_li, "field 'send_li'");
        target.send_li = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.re_li, "field 're_li'");
        target.re_li = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.btn_li, "field 'btn_li'");
        target.btn_li = (LinearLayout) view;
    }

    /**
     * Drops the references so the activity no longer holds the detached views; after this, every
     * bound field reads null.
     */
    public static void reset(NowDetailActivity target) {
        target.title_name = null;
        target.drawer_fl = null;
        target.back = null;
        target.recyclerView = null;
        target.history_iv = null;
        target.ptrframlayout = null;
        target.save_li = null;
        target.refresh_li = null;
        target.bottom_ll = null;
        target.send_li = null;
        target.re_li = null;
        target.btn_li = null;
    }
}
