/*
 * Callback run when the picker is dismissed, given an object.
 */
package com.lanmetra.utils.pickerview.listener;

/**
 * 消失回调
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
