// Replacement for the superhelperx library (not served): opens the system settings page of this app (to grant permissions).
package com.yh.superhelperx.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.yh.superhelperx.app.AppApplication;

public class UtilPermissionManager {

    public static void show() {
        Activity top = AppApplication.topActivity();
        Context context = top != null ? top : AppApplication.getApp();
        if (context == null) return;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (top == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
