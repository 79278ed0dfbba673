/*
 * Short-toast shortcut: showToast builds a LENGTH_SHORT toast through makeText and shows it at
 * once, while makeText alone returns it unshown.
 */
package com.lanmetra.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String text) {
        makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
