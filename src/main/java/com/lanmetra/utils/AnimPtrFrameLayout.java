package com.lanmetra.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmetra.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull to refresh with a header whose icon turns while the list refreshes.
 */
public class AnimPtrFrameLayout extends PtrFrameLayout implements PtrUIHandler {

    private ImageView header_iv;
    private TextView header_tv;

    public AnimPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View header = LayoutInflater.from(context).inflate(R.layout.layout_ptr_header, this, false);
        header_iv = header.findViewById(R.id.header_iv);
        header_tv = header.findViewById(R.id.header_tv);
        setHeaderView(header);
        addPtrUIHandler(this);
        setKeepHeaderWhenRefresh(true);
    }

    /**
     * PtrFrameLayout moves the header one step a post; one step a frame lets time run between
     * steps (a post due at once would spin the looper where the clock stands still).
     */
    @Override
    public boolean post(Runnable action) {
        postOnAnimation(action);
        return true;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        header_iv.clearAnimation();
        header_tv.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        header_tv.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        header_tv.setText("正在刷新...");
        header_iv.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.now_anim));
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        header_iv.clearAnimation();
        header_tv.setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        if (isUnderTouch && status == PTR_STATUS_PREPARE) {
            header_tv.setText(indicator.getCurrentPosY() >= frame.getOffsetToRefresh() ? "松开刷新" : "下拉刷新");
        }
    }
}
