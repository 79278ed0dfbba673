/*
 * Binds the views of HistoryErrorActivty to its fields and later clears them. inject looks up each
 * id in source through the ButterKnife Finder and casts the view to the field's declared type.
 * reset sets the same ten fields back to null, so any code that runs after it and touches these
 * fields must allow for null, as the activity's network callbacks do for ptrframlayout.
 */
package com.lanmetra.activity.now;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmetra.R;
import com.lanmetra.utils.AnimPtrFrameLayout;

public class HistoryErrorActivty$$ViewInjector {
    /**
     * findRequiredView reports the quoted field description when an id is absent from source, so
     * one missing id stops the injection; each cast must match the view class used for that id in
     * the layout.
     */
    public static void inject(ButterKnife.Finder finder, final com.lanmetra.activity.now.HistoryErrorActivty target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
        target.title_name = (TextView) view;
    
        view = finder.findRequiredView(source, R.id.drawer_fl, "field 'drawer_fl'");
        target.drawer_fl = (FrameLayout) view;
    
        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = (FrameLayout) view;
    
        view = finder.findRequiredView(source, R.id.state_tv, "field 'state_tv'");
        target.state_tv = (TextView) view;
    
        view = finder.findRequiredView(source, R.id.time_tv, "field 'time_tv'");
        target.time_tv = (TextView) view;
    
        view = finder.findRequiredView(source, R.id.top_ll, "field 'top_ll'");
        target.top_ll = (RelativeLayout) view;
    
        view = finder.findRequiredView(source, R.id.choose_tv, "field 'choose_tv'");
        target.choose_tv = (TextView) view;
    
        view = finder.findRequiredView(source, R.id.search_tv, "field 'search_tv'");
        target.search_tv = (TextView) view;
    
        view = finder.findRequiredView(source, R.id.ptrframlayout, "field 'ptrframlayout'");
        target.ptrframlayout = (AnimPtrFrameLayout) view;
    
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) view;
    
    }

    /**
     * Clears exactly the fields inject assigned, leaving the target with no view references.
     */
    public static void reset(com.lanmetra.activity.now.HistoryErrorActivty target) {
        target.title_name = null;
        target.drawer_fl = null;
        target.back = null;
        target.state_tv = null;
        target.time_tv = null;
        target.top_ll = null;
        target.choose_tv = null;
        target.search_tv = null;
        target.ptrframlayout = null;
        target.recyclerView = null;
    }
}
