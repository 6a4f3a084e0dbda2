// Stand-in for Baidu Mobile Statistics (not served): page tracking is accepted and dropped; nothing is sent.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
