/*
 * Base for fragments hosted by a BaseActivity. onAttach keeps the host, and showDialog forwards to
 * the host. A fragment and its activity therefore share one loading dialog and one isLoading flag.
 */
package com.lanmetra.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * onCreateView runs createView (the subclass inflates and injects its views), initViews and
 * addListeners, in that order.
 */
public abstract class BaseFragment extends Fragment {

    protected BaseActivity mBaseActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the hosting activity does not extend BaseActivity.
        mBaseActivity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createView must return the inflated root, because initViews receives it and the
        // framework shows it.
        View view = createView(inflater, container, savedInstanceState);
        initViews(view);
        addListeners();
        return view;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void initViews(View contentView) {
    }

    protected void addListeners() {
    }

    protected void showDialog(boolean show) {
        mBaseActivity.showDialog(show);
    }
}
