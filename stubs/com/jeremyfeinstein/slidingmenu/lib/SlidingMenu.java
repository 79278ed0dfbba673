// Stand-in for jfeinstein10's SlidingMenu library (not served here), written from its callers: takes an
// activity's content into itself and lays a left menu panel (4/5 of the width, hidden at first) over it;
// a rightward drag from the left edge (TOUCHMODE_MARGIN) or from anywhere (TOUCHMODE_FULLSCREEN) opens it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private final View shade;
    private final FrameLayout panel;
    private final int margin;
    private final int slop;
    private View menu;
    private int touchMode = TOUCHMODE_MARGIN;
    private float downX;
    private float downY;
    private boolean dragFromEdge;

    public SlidingMenu(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        margin = (int) (20 * density);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        shade = new View(context);
        shade.setBackgroundColor(0x66000000);
        shade.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
        panel = new FrameLayout(context);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        shade.setElevation(16 * density);
        panel.setElevation(16 * density);
    }

    /** Moves the activity's content views into this view and puts it in their place. */
    public void attachToActivity(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            addView(child);
        }
        addView(shade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showContent();
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        panel.removeAllViews();
        menu = LayoutInflater.from(getContext()).inflate(layoutResId, panel, false);
        panel.addView(menu);
    }

    public View getMenu() {
        return menu;
    }

    public void setTouchModeAbove(int mode) {
        touchMode = mode;
    }

    /**
     * The menu appears at once by making the shade and panel visible, with no slide, unlike
     * SlidingMenu, which scrolls the content aside to reveal the menu.
     */
    public void showMenu() {
        shade.setVisibility(VISIBLE);
        panel.setVisibility(VISIBLE);
    }

    public void showContent() {
        shade.setVisibility(GONE);
        panel.setVisibility(GONE);
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    public boolean isMenuShowing() {
        return panel.getVisibility() == VISIBLE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        panel.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec) * 4 / 5;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return drag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        drag(ev);
        return dragFromEdge;
    }

    /** True (and the menu opened) once a drag that began at the edge has moved right past the touch slop. */
    private boolean drag(MotionEvent ev) {
        // A drag never moves the panel with the finger as in the library; once it passes the slop,
        // the menu opens fully in one step.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragFromEdge = !isMenuShowing() && touchMode != TOUCHMODE_NONE
                    && (touchMode == TOUCHMODE_FULLSCREEN || downX <= margin);
        } else if (dragFromEdge && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            if (dx > slop && dx > Math.abs(ev.getY() - downY)) {
                dragFromEdge = false;
                showMenu();
                return true;
            }
        }
        return false;
    }
}
