package com.lanmetra.utils.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.lanmetra.utils.pickerview.listener.OnDismissListener;
import com.lanmetra.utils.pickerview.utils.PickerViewAnimateUtil;

/**
 * Base of the pickers: a layer over the activity's content (or a dialog) holding the picker's
 * content, shown from an anchor and closed through dismiss().
 */
public class BasePickerView {

    /**
     * Asked before the picker closes; false keeps it open.
     */
    public interface OnDialogDismisListener {
        boolean dismis();
    }

    protected Context context;
    protected ViewGroup contentContainer;
    // the view the picker was last shown from
    protected View clickView;
    private ViewGroup rootView;
    private ViewGroup decorView;
    private Dialog dialog;
    private boolean animated;
    private boolean dismissing;
    private OnDismissListener onDismissListener;
    private OnDialogDismisListener onDialogDismisListener;

    public BasePickerView(Context context, boolean isDialog, boolean outSideCancelable) {
        this.context = context;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        // the screen below takes no touches while the picker is open
        rootView.setClickable(true);
        contentContainer = new FrameLayout(context);
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setOutSideCancelable(outSideCancelable);
        if (isDialog) {
            dialog = new Dialog(context);
            dialog.setCancelable(false);
            dialog.setContentView(rootView);
        } else {
            decorView = ((Activity) context).findViewById(android.R.id.content);
        }
    }

    /**
     * A tap outside the content closes the picker (through dismiss()).
     */
    public void setOutSideCancelable(boolean cancelable) {
        rootView.setOnClickListener(!cancelable ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView.setClickable(true);
    }

    /**
     * Shows the content under the anchor's bottom edge or, when the content holds a copy of the
     * anchor (a view with its id), with that copy laid over the anchor; slides it in when withAnim.
     */
    public void show(View anchor, boolean withAnim) {
        clickView = anchor;
        if (isShowing()) {
            return;
        }
        if (dialog != null) {
            dialog.show();
        } else {
            int[] anchorAt = new int[2], decorAt = new int[2];
            anchor.getLocationOnScreen(anchorAt);
            decorView.getLocationOnScreen(decorAt);
            View copy = contentContainer.findViewById(anchor.getId());
            ((FrameLayout.LayoutParams) contentContainer.getLayoutParams()).topMargin = anchorAt[1] - decorAt[1]
                    + (copy == null ? anchor.getHeight() : -topInContent(copy));
            decorView.addView(rootView);
        }
        animated = withAnim;
        if (withAnim) {
            contentContainer.startAnimation(AnimationUtils.loadAnimation(context,
                    PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
        }
    }

    private int topInContent(View view) {
        contentContainer.measure(View.MeasureSpec.makeMeasureSpec(decorView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        contentContainer.layout(0, 0, contentContainer.getMeasuredWidth(), contentContainer.getMeasuredHeight());
        int top = 0;
        for (View v = view; v != contentContainer; v = (View) v.getParent()) {
            top += v.getTop();
        }
        return top;
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : rootView.getParent() != null;
    }

    /**
     * Closes the picker unless the OnDialogDismisListener answers false.
     */
    public void dismiss() {
        if (!isShowing() || dismissing) {
            return;
        }
        if (onDialogDismisListener != null && !onDialogDismisListener.dismis()) {
            return;
        }
        onDismissing();
        if (!animated) {
            remove();
            return;
        }
        dismissing = true;
        Animation out = AnimationUtils.loadAnimation(context,
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        remove();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentContainer.startAnimation(out);
    }

    /**
     * Called once a dismiss is accepted, before the content goes.
     */
    protected void onDismissing() {
    }

    private void remove() {
        if (dialog != null) {
            dialog.dismiss();
        } else {
            decorView.removeView(rootView);
        }
        dismissing = false;
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setOnDialogDismisListener(OnDialogDismisListener onDialogDismisListener) {
        this.onDialogDismisListener = onDialogDismisListener;
    }
}
