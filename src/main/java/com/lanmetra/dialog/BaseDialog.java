/*
 * Template for dim-themed dialogs that are built from a layout resource. Each subclass supplies
 * the layout and binds its own views. The base keeps the Context for those subclasses and gives
 * the window full width with a height that fits the content.
 */
package com.lanmetra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * onCreate sets the layout of getLayoutId, then runs findViews and setWindowParam.
 */
public abstract class BaseDialog extends Dialog {

    /**
     * Kept for subclasses, which use it to show toasts and to start activities from their button
     * handlers.
     */
    protected Context mContext;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // findViews runs only after setContentView, so findViewById inside it finds the inflated
        // layout. A subclass overriding setWindowParam can also rely on its views already being
        // bound.
        findViews();
        setWindowParam();
    }

    protected abstract int getLayoutId();

    protected abstract void findViews();

    /**
     * The dialog spans the width of the screen.
     */
    protected void setWindowParam() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The edited LayoutParams take effect only once they are handed back through
        // setAttributes.
        window.setAttributes(lp);
    }
}
