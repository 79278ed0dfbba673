/*
 * Shared static values: an app id string, the selected tab, a counter that MyApplication.finish
 * resets, and label tables used by the lists.
 */
package com.lanmetra.common;

public class Constants {

    public static final String APPID_ANDROID = "android_lanmetra";

    // 1 = now, 2 = history, 3 = recently, 4 = week
    public static int curPosition = 1;

    public static int getVersionCount = 0;

    /**
     * Indexed by alarm type in RecentlyListAdapter; with 12 labels, valid types are 0 to 11.
     */
    public static String[] menuStr = {"全部", "A相电压", "B相电压", "C相电压", "A相电流", "B相电流", "C相电流", "漏电电流",
            "A相温度", "B相温度", "C相温度", "D相温度"};

    public static String[] menuStr1 = {"全部", "未处理", "已处理"};
}
