// Replacement for the superhelperx library (not served): toasts on the main looper with the application context.
package com.yh.superhelperx.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.yh.superhelperx.app.AppApplication;

public class UtilToast {


    /** Short toast; no-op for a null or empty text or without an AppApplication. */
    public static void show(final String msg) {
        if (TextUtils.isEmpty(msg) || AppApplication.getApp() == null) return;
        onMain(() -> Toast.makeText(AppApplication.getApp(), msg, Toast.LENGTH_SHORT).show());
    }

    /** Toast showing the given view; duration is Toast.LENGTH_SHORT (0) or LENGTH_LONG (1). */
    public static void show(final View view, final int duration) {
        if (view == null || AppApplication.getApp() == null) return;
        onMain(() -> {
            Toast toast = new Toast(AppApplication.getApp());
            toast.setView(view);
            toast.setDuration(duration);
            toast.show();
        });
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
