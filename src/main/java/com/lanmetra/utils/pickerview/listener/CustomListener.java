/*
 * Callback handing a view to the caller to build a custom picker layout.
 */
package com.lanmetra.utils.pickerview.listener;

import android.view.View;

/**
 * 自定义布局
 */
public interface CustomListener {
    void customLayout(View v);
}
