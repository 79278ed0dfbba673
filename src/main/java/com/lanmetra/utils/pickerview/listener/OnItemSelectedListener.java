package com.lanmetra.utils.pickerview.listener;

/**
 * 所有滚轮改变监听回调接口
 */
public interface OnItemSelectedListener {
    /**
     * 滚轮改变的时候调用
     */
    void onItemSelected(int index);
}
